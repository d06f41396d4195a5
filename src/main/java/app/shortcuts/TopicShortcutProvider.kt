/*
 * Builds up to four app shortcuts from the followed topics, skipping the first topic and any
 * external ones. Each shortcut uses the topic key as its id and the topic name as its label. Its
 * intent opens TopicDetailActivity with action "shortcut". Its icon is a single glyph, taken from
 * the topic's hexadecimal icon code or a default string resource, drawn in the primary colour with
 * an icon font at H3 size.
 */
package app.shortcuts

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import androidx.core.content.ContextCompat
import com.solrodor.news.ui.topic.detail.TopicDetailActivity
import com.jaltevio.model.Taco
import com.jaltevio.renfrewshirelive.R
import io.reactivex.Single
import shortcut.ShortcutInfo
import shortcut.ShortcutProvider
import app.data.topics.TopicRepository
import typeface.TypefaceLoader

class TopicShortcutProvider(
        private val appContext: Context,
        private val topicRepository: TopicRepository
) : ShortcutProvider {
    override fun getShortcuts(): Single<List<ShortcutInfo>> = getSelectedTopics()
            .map(this::mapTopics)

    private fun getSelectedTopics(): Single<List<Taco>> = topicRepository
            .getFollowedTacos()
            .map(this::castTopics)

    /**
     * drop(1) runs before the filter, so the first topic is skipped even when it is external, and
     * take(4) counts only non-external topics: [A, B(external), C, D, E, F] gives C, D, E, F.
     */
    private fun mapTopics(topics: List<Taco>): List<ShortcutInfo> = topics
            .drop(1)
            .filter { topic -> !topic.isExternal }
            .take(4)
            .map(this::toShortcutInfo)

    private fun toShortcutInfo(taco: Taco): ShortcutInfo {
        val id = taco.key
        val shortName = taco.name
        val icon = taco
                .iconText
                .buildIcon()
        val intent = taco.shortcutIntent()
        return ShortcutInfo(id, shortName, icon, intent)
    }

    private fun Taco.shortcutIntent(): Intent = TopicDetailActivity.createIntent(appContext, key, name)
            .also { it.action = "shortcut" }

    @Suppress("UNCHECKED_CAST")
    private fun castTopics(list: List<*>): List<Taco> = list as List<Taco>

    private fun String?.buildIcon(): ShortcutInfo.Icon.Bitmap = this
            .resolveIconText()
            .renderIconBitmap()
            .wrapInShortcutIcon()

    private fun String?.resolveIconText(): String {
        val default = appContext.getString(R.string.sections_icon)
        // Null or empty text falls back to the resource string, which is drawn as it is rather
        // than decoded.
        return if (isNullOrEmpty()) default
        else decodeIconCharacter()
    }

    // The icon is given as a hexadecimal character code
    private fun String.decodeIconCharacter(): String = this
            .toLong(RADIX_HEX)
            .toInt()
            .toChar()
            .toString()

    private fun String.renderIconBitmap(): Bitmap = Paint(Paint.FILTER_BITMAP_FLAG)
            .apply {
                val textSize = appContext
                        .resources
                        .getDimensionPixelSize(R.dimen.textSizeH3)
                        .toFloat()
                setTextSize(textSize)
                setColor(ContextCompat.getColor(appContext, R.color.colorPrimary))
                textAlign = Paint.Align.CENTER
                typeface = TypefaceLoader.load(appContext, appContext.getString(R.string.icons_dynamic_font))
            }
            .let { paint ->
                val x = 0f
                // The baseline sits at minus ascent, so the glyph's top touches y = 0. The bitmap
                // is the measured width by ascent plus descent. Centre alignment at iconWidth / 2
                // puts the glyph in the middle.
                val y = -paint.ascent()
                val iconWidth = paint.measureText(this).toInt()
                val iconHeight = (y + paint.descent()).toInt()
                val iconBitmap = Bitmap.createBitmap(iconWidth, iconHeight, Bitmap.Config.ARGB_8888)
                Canvas(iconBitmap).also {
                    it.translate(x, 0f)
                    it.drawText(this, iconWidth / 2f, y, paint)
                }
                iconBitmap
            }

    private fun Bitmap.wrapInShortcutIcon(): ShortcutInfo.Icon.Bitmap = ShortcutInfo.Icon.Bitmap(this)

    companion object {

        private const val RADIX_HEX = 16
    }
}
