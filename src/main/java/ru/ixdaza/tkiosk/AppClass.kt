/*
 * Application class built on the Hilt-generated base; at process start it initializes the shortcut
 * and kiosk-app repositories with the application context, then logs a debug line.
 */
package ru.ixdaza.tkiosk

import android.app.Application
import android.util.Log
import dagger.hilt.android.HiltAndroidApp
import ru.ixdaza.tkiosk.core.data.KioskAppRepository
import ru.ixdaza.tkiosk.core.data.ShortcutRepository

@HiltAndroidApp(Application::class)
class AppClass : Hilt_AppClass() {
    override fun onCreate() {
        // The Hilt base class's onCreate runs first, so its own setup is done before either
        // repository is touched.
        super.onCreate()

        // Инициализируем репозитории до любой UI-работы
        ShortcutRepository.init(applicationContext)
        KioskAppRepository.init(applicationContext)

        Log.d("KioskApp", "Application initialized, shortcuts loaded")
    }
}
