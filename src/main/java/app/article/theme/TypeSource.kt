package app.article.theme

import androidx.annotation.StyleRes

/** The theme overlay an article's text is drawn with. */
interface TypeSource {
    @StyleRes
    fun themeResId(): Int
}
