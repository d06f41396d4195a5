/*
 * Something with a label and an active flag that displays itself through a FragmentManager.
 */
package app.ui.tags

import androidx.fragment.app.FragmentManager

interface FragmentContainer {

    val label: String

    val isActive: Boolean

    fun showIn(fm: FragmentManager)
}
