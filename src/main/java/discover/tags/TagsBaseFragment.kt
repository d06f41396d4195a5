package discover.tags

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import app.velrafen.FollowedFragment
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import tags.TagsFragmentInjector

/**
 * Hilt base of the followed lists: the fragment is injected through its component once it is
 * attached (its config), and its view model is made by Hilt's view model factory.
 */
abstract class TagsBaseFragment : FollowedFragment(), GeneratedComponentManager<Any> {

    private val componentManager by lazy { FragmentComponentManager(this) }
    private var injected = false

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (!injected) {
            injected = true
            inject(generatedComponent())
        }
    }

    /** The tags list is injected here; another list overrides this with its own injector. */
    protected open fun inject(component: Any) =
        (component as TagsFragmentInjector).injectFollowedTagsFragment(this as FollowedTagsFragment)

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
}
