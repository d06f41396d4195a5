package app.util

import java.util.Locale

/** Turns the backend's slugs ("breaking-news", "live_blog") into the words shown to readers. */
object FlagTypeMapper {
    /** The article subtype as the flag's words: "breaking-news" gives "breaking news". */
    fun fromSubtype(subtype: String): String = words(subtype).joinToString(" ")

    /** A tag name with each word capitalised: "celtic-fc" gives "Celtic Fc". */
    fun toDisplayName(name: String): String =
        words(name).joinToString(" ") { word -> word.replaceFirstChar { it.titlecase(Locale.UK) } }

    private fun words(slug: String): List<String> = slug.split('-', '_', ' ').filter { it.isNotEmpty() }
}
