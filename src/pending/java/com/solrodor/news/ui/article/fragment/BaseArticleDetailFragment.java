package com.solrodor.news.ui.article.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import ph.a_2;

import uh.b_2;
import uh.c_2;
import uh.d_2;

/**
 * Builds a context wrapper and injects the fragment on attach. Both steps run once per instance.
 */
public abstract class BaseArticleDetailFragment extends Fragment implements b_2 {

    private ContextWrapper contextWrapper;

    private boolean contextChecked;

    private volatile dagger.hilt.android.internal.managers.g_2 componentManager;

    private final Object componentLock = new Object();

    private boolean injected = false;

    BaseArticleDetailFragment() {
    }

    BaseArticleDetailFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    private void ensureContext() {
        // Built only on the first call. Later calls keep this wrapper even if super.getContext()
        // changes.
        if (contextWrapper == null) {
            contextWrapper =
                    dagger.hilt.android.internal.managers.g_2.b(
                            super.getContext(), this);
            contextChecked = a_2.a(super.getContext());
        }
    }

    public final dagger.hilt.android.internal.managers.g_2 getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Creates the ComponentManager, may be overridden to provide custom implementation.
     */
    protected dagger.hilt.android.internal.managers.g_2 createComponentManager() {
        return new dagger.hilt.android.internal.managers.g_2(this);
    }

    protected void inject() {
        // Both onAttach overloads reach here, and this flag makes every call after the first a
        // no-op.
        if (!injected) {
            injected = true;
            ((ArticleDetailInjector) w0()).inject(
                    (ArticleDetailFragment) d_2.a(this)
            );
        }
    }

    @Override
    public Context getContext() {
        // Returns null only while no host exists and no wrapper was ever built. After that, the
        // wrapper is returned even when the fragment is detached.
        if (super.getContext() == null && !contextChecked) {
            return null;
        }
        ensureContext();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return sh.a_2.b(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContext();
        // Fragment.onAttach(Context) also calls onAttach(Activity) when there is a host activity,
        // so this can run twice per attach.
        inject();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws if the fragment is reattached to a different activity than its wrapper was built
        // from. The wrapper and injected fields would still belong to the first activity.
        c_2.d(
                contextWrapper == null
                        || dagger.hilt.android.internal.managers.g_2.d(contextWrapper)
                        == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        ensureContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // Inflation uses a LayoutInflater from g_2.c over the default one instead of the plain
        // inflater.
        return LayoutInflater.from(
                dagger.hilt.android.internal.managers.g_2.c(
                        super.onGetLayoutInflater(savedInstanceState), this));
    }

    @Override
    public final Object w0() {
        return getComponentManager().w0();
    }
}
