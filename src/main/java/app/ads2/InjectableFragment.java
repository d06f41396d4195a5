package app.ads2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/**
 * Base fragment that wires the component context and performs dependency injection on attach.
 */
public abstract class InjectableFragment extends Fragment implements GeneratedComponentManager<Object> {

    /** Context wrapper handed out by {@link #getContext()}. */
    private ContextWrapper contextWrapper;

    /**
     * Records whether the base context counted as attached when the wrapper was built.
     * getContext() relies on it to keep returning the wrapper once the base context is gone.
     */
    private boolean contextAttached;

    /**
     * Volatile so that the unlocked read in getComponentManager() sees a fully built manager on
     * any thread.
     */
    private volatile FragmentComponentManager componentManager;

    private final Object componentLock = new Object();

    /**
     * Whether injection has already run; it is performed once in {@link #injectIfNeeded()}
     * from {@link #onAttach(Context)} and {@link #onAttach(Activity)}.
     */
    private boolean injected = false;

    /**
     * Package-private, so only classes in app.ads2 can extend this fragment.
     */
    InjectableFragment() {
        super();
    }

    /**
     * Builds the wrapper once. Later calls keep the first wrapper even if the base context has
     * changed.
     */
    private void initContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextAttached = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Returns the component manager, creating it lazily on first access.
     *
     * @return the component manager of this fragment
     */
    public final FragmentComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    /**
     * The cast throws ClassCastException unless this instance is a TopicTeaserListFragment. The
     * generated component must also implement TopicTeaserListFragmentInjector.
     */
    protected void injectIfNeeded() {
        if (!injected) {
            // Don't inject twice
            injected = true;
            ((TopicTeaserListFragmentInjector) generatedComponent()).inject((TopicTeaserListFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    /**
     * Returns the wrapped context, or null when the fragment has no context yet.
     *
     * @return the wrapped context
     */
    @Override
    public Context getContext() {
        // Null only while the base context is null and was not attached when the wrapper was
        // built.
        if (super.getContext() == null && !contextAttached) {
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Performs the dependency injection when the fragment is attached.
     *
     * @param context instance of {@link Context}
     */
    @Override
    public void onAttach(final Context context) {
        // Both attach callbacks may run for one attach. The second call to initContextWrapper()
        // and injectIfNeeded() does nothing.
        super.onAttach(context);
        initContextWrapper();
        injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // Inflated views get a context wrapped with this fragment's component.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    /**
     * Performs the dependency injection when the fragment is attached to an activity.
     *
     * @param activity the activity the fragment is attached to
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A retained fragment must not be attached again to a different activity.
        ContextWrapper wrapper = contextWrapper;
        // The first attach passes because the wrapper is still null. The check must run before
        // initContextWrapper(), which creates the wrapper.
        Preconditions.checkState(
                wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        injectIfNeeded();
    }
}
