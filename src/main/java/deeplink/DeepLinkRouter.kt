package deeplink

import android.content.Context
import android.content.Intent
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import logging.Logger
import schedulers.SchedulerProvider
import shortcut.ShortcutInfo
import shortcut.ShortcutProvider

/**
 * Publishes the app's launcher shortcuts and recognises the intents they open.
 */
class DeepLinkRouter(
    context: Context,
    private val shortcutProvider: ShortcutProvider,
    private val schedulers: SchedulerProvider
) {
    private val context = context.applicationContext

    /** Drops the shortcuts an earlier run published; updateShortcuts publishes the current ones. */
    fun init() {
        ShortcutManagerCompat.removeAllDynamicShortcuts(context)
    }

    /** Replaces the published shortcuts with the provider's, in the background. */
    fun updateShortcuts() {
        shortcutProvider.getShortcuts()
            .subscribeOn(schedulers.io())
            .subscribe(
                { shortcuts -> ShortcutManagerCompat.setDynamicShortcuts(context, shortcuts.map(::toCompat)) },
                { error -> Logger.error(error, "Could not update shortcuts") }
            )
    }

    private fun toCompat(shortcut: ShortcutInfo): ShortcutInfoCompat {
        val builder = ShortcutInfoCompat.Builder(context, shortcut.id)
            .setShortLabel(shortcut.shortName)
            .setIntent(shortcut.intent)
        when (val icon = shortcut.icon) {
            is ShortcutInfo.Icon.Bitmap -> builder.setIcon(IconCompat.createWithBitmap(icon.bitmap))
        }
        return builder.build()
    }

    fun interface IntentMatcher {
        fun matches(intent: Intent): Boolean
    }

    companion object {
        /** The action of the intents that launcher shortcuts open. */
        const val SHORTCUT_ACTION = "shortcut"

        @JvmField
        val intentMatcher = IntentMatcher { intent -> intent.action == SHORTCUT_ACTION }
    }
}
