package shortcut

import android.content.Intent

/** A launcher shortcut: its id, label, icon and the intent it opens. */
class ShortcutInfo(val id: String, val shortName: String, val icon: Icon, val intent: Intent) {
    sealed class Icon {
        class Bitmap(val bitmap: android.graphics.Bitmap) : Icon()
    }
}
