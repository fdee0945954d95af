/*
 * Looks up installed apps by package name, giving a launch intent or ApplicationInfo; the label
 * and icon are then read from that ApplicationInfo.
 */
package ru.ixdaza.tkiosk

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.graphics.drawable.Drawable

interface AppLauncher {

    fun getLaunchIntent(packageName: String): Intent?

    fun getAppInfo(packageName: String): ApplicationInfo?

    fun getAppLabel(appInfo: ApplicationInfo): String

    fun getAppIcon(appInfo: ApplicationInfo): Drawable
}
