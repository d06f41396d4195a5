/*
 * Gives the fragment a lazily created Hilt fragment component and, on the first attach, casts that
 * component to DiscoverFragmentInjector to inject it. The cast of this to DiscoverFragment means
 * only that subclass can be attached without a ClassCastException.
 */
package com.jaltevio.discover

import android.content.Context
import androidx.fragment.app.Fragment
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager

/**
 * Hilt base of DiscoverFragment: the fragment is injected through its component once it is attached.
 */
abstract class BaseFragment : Fragment(), GeneratedComponentManager<Any> {

    private val componentManager by lazy { FragmentComponentManager(this) }
    private var injected = false

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (!injected) {
            // Set before injecting, so a later re-attach of the same instance skips injection.
            injected = true
            (generatedComponent() as DiscoverFragmentInjector).injectDiscoverFragment(this as DiscoverFragment)
        }
    }
}
