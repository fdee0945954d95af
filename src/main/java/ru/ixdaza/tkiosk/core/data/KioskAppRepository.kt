/*
 * Keeps the kiosk app list in a StateFlow that collectors observe, and writes the whole list to
 * SharedPreferences as one JSON array after each change. init assigns the preferences and loads
 * the stored list, so it must run before any mutation if that change is to be saved. Each mutator
 * builds a new list, assigns it to the flow, then saves. Package name acts as the key, so add and
 * addAll replace any entry with the same name.
 */
package ru.ixdaza.tkiosk.core.data

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.core.content.edit
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import ru.ixdaza.tkiosk.core.model.KioskApp

/**
 * Репозиторий для хранения списка приложений киоска.
 */
object KioskAppRepository {
    private const val PREFS_NAME = "kiosk_apps"
    private const val KEY_APPS = "apps_list"
    
    private val gson = Gson()
    private lateinit var sharedPrefs: SharedPreferences
    
    private val _apps = MutableStateFlow<List<KioskApp>>(emptyList())
    val apps: StateFlow<List<KioskApp>> = _apps.asStateFlow()
    
    fun init(context: Context) {
        sharedPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        loadApps()
    }
    
    fun getApps(): List<KioskApp> = _apps.value
    
    fun getApp(packageName: String): KioskApp? =
        _apps.value.find { it.packageName == packageName }
    
    fun add(app: KioskApp) {
        // Dropping any entry with the same package name first makes add an upsert that moves the
        // app to the end: [a, b] plus a new a gives [b, a].
        val current = _apps.value.filter { it.packageName != app.packageName }.toMutableList()
        current.add(app)
        _apps.value = current
        saveApps()
        Log.d("KioskAppRepository", "App added: ${app.appName}")
    }
    
    fun addAll(apps: List<KioskApp>) {
        // associateBy keeps insertion order, so a replaced app stays in its old position and new
        // apps are appended. Within the argument a later duplicate wins.
        val current = _apps.value.associateBy { it.packageName }.toMutableMap()
        apps.forEach { app ->
            current[app.packageName] = app
        }
        _apps.value = current.values.toList()
        saveApps()
        Log.d("KioskAppRepository", "${apps.size} apps added")
    }
    
    fun remove(packageName: String) {
        _apps.value = _apps.value.filter { it.packageName != packageName }
        saveApps()
    }
    
    fun removeAll() {
        _apps.value = emptyList()
        saveApps()
    }
    
    private fun loadApps() {
        try {
            // A missing key falls back to an empty JSON array, so a first run loads an empty list.
            val json = sharedPrefs.getString(KEY_APPS, "[]") ?: "[]"
            val type = object : TypeToken<List<KioskApp>>() {}.type
            val loaded: List<KioskApp> = gson.fromJson(json, type)
            _apps.value = loaded
        } catch (e: Exception) {
            // Unparseable stored JSON leaves the list empty. The stored string stays until the
            // next save overwrites it.
            _apps.value = emptyList()
        }
    }
    
    private fun saveApps() {
        try {
            // Failures are swallowed, including a save before init, so the in-memory list can then
            // differ from storage.
            val json = gson.toJson(_apps.value)
            sharedPrefs.edit { putString(KEY_APPS, json) }
        } catch (e: Exception) {
            // Ошибка сохранения
        }
    }
}
