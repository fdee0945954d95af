package ru.ixdaza.tkiosk.features.kiosk

/**
 * Значение contentType по умолчанию для ярлыков: null для любого элемента.
 */
object CombinedGridShortcutDefaultContentType : (Any?) -> Any? {
    /**
     * Returns null for any item, so all shortcuts share one content type.
     */
    override fun invoke(item: Any?) = null
}
