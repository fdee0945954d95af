/*
 * Holds web shortcuts in a Compose SnapshotStateList, so composables that read it recompose when
 * it changes. After each add or remove, the whole list is written to SharedPreferences as JSON.
 * init assigns the lateinit preferences and replaces the list contents with the stored ones, and
 * it must run before any mutation for that change to persist. Shortcuts are keyed by id.
 */
package ru.ixdaza.tkiosk.core.data

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.core.content.edit
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import ru.ixdaza.tkiosk.core.model.WebShortcut

/**
 * Репозиторий для хранения списка ярлыков на веб-страницы.
 * Сохраняет данные в SharedPreferences.
 */
object ShortcutRepository {
    private const val PREFS_NAME = "web_shortcuts"
    private const val KEY_SHORTCUTS = "shortcuts_list"

    private val gson = Gson()
    private lateinit var sharedPrefs: SharedPreferences

    val shortcuts: SnapshotStateList<WebShortcut> = mutableStateListOf<WebShortcut>()

    fun init(context: Context) {
        sharedPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        loadShortcuts()
    }

    /**
     * Returns a copy, so later changes to shortcuts do not show in it.
     */
    fun getShortcuts(): List<WebShortcut> = shortcuts.toList()

    fun add(shortcut: WebShortcut) {
        // Removing by id first makes add an upsert that puts the shortcut last: [x, y] plus a new
        // x gives [y, x].
        shortcuts.removeAll { it.id == shortcut.id }
        shortcuts.add(shortcut)
        saveShortcuts()
    }

    fun remove(id: String) {
        shortcuts.removeAll { it.id == id }
        saveShortcuts()
    }

    private fun loadShortcuts() {
        try {
            val json = sharedPrefs.getString(KEY_SHORTCUTS, "[]") ?: "[]"
            val type = object : TypeToken<List<WebShortcut>>() {}.type
            val loaded: List<WebShortcut> = gson.fromJson(json, type)
            // Clearing first means calling init again replaces the contents instead of appending
            // to them.
            shortcuts.clear()
            shortcuts.addAll(loaded)
            Log.d("ShortcutRepository", "Loaded ${shortcuts.size} shortcuts from SharedPreferences")
        } catch (e: Exception) {
            Log.e("ShortcutRepository", "Error loading shortcuts from SharedPreferences", e)
            // On a read or parse error the list is left empty, and the stored JSON is kept until
            // the next save.
            shortcuts.clear()
        }
    }

    private fun saveShortcuts() {
        try {
            // The live state list is serialized directly. On error it is only logged and the
            // in-memory list is kept.
            val json = gson.toJson(shortcuts)
            sharedPrefs.edit { putString(KEY_SHORTCUTS, json) }
            Log.d("ShortcutRepository", "Saved ${shortcuts.size} shortcuts to SharedPreferences")
        } catch (e: Exception) {
            Log.e("ShortcutRepository", "Error saving shortcuts to SharedPreferences", e)
        }
    }
}
