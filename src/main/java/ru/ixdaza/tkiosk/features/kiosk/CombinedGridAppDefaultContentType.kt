package ru.ixdaza.tkiosk.features.kiosk

/**
 * Значение contentType по умолчанию для приложений: null для любого элемента.
 */
object CombinedGridAppDefaultContentType : (Any?) -> Any? {
    /**
     * Returns null for any item, so all apps share one content type.
     */
    override fun invoke(item: Any?): Any? = null
}
