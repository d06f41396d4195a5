/*
 * Theme choices, each carrying an int used both for storage and for dialog positions.
 */
package theme

sealed class ThemePref(val value: Int) {
    object Light : ThemePref(0)
    object Dark : ThemePref(1)
    object SystemDefault : ThemePref(2)
}
