package author.bio

import android.content.Context
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import author.AuthorFragmentInjector
import author.AuthorListFragmentInjector
import dagger.hilt.android.internal.managers.FragmentComponentManager

/**
 * A dialog whose content is [layoutRes]. On attach, the fragment component of its host activity
 * fills the dialog's fields through the author entry points.
 */
abstract class BaseDialogFragment(@LayoutRes layoutRes: Int) : DialogFragment(layoutRes) {

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val component = FragmentComponentManager(this).generatedComponent()
        when (this) {
            is AuthorBioDialog -> (component as AuthorFragmentInjector).injectAuthorBioDialog(this)
            is AuthorsFollowDialog -> (component as AuthorListFragmentInjector).injectAuthorsFollowDialog(this)
        }
    }
}
