package ru.ixdaza.tkiosk.core.model

/** Ярлык на веб-страницу. */
data class WebShortcut(
    val id: String,
    val title: String,
    val url: String
)
