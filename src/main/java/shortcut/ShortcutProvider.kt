package shortcut

import io.reactivex.Single

/** Gives the launcher shortcuts the app publishes. */
interface ShortcutProvider {
    fun getShortcuts(): Single<List<ShortcutInfo>>
}
