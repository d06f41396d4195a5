/*
 * Base for RegisterEmailFragment that wraps the host context for Hilt and injects the subclass's
 * fields once on attach. ensureContext builds the ContextWrapper from the fragment's base context
 * on its first call and reads the get-context-fix flag at the same time. getContext then returns
 * that cached wrapper, and onGetLayoutInflater wraps the inflater's context the same way, so views
 * inflated by the fragment also reach the Hilt context. Both onAttach overloads call ensureContext
 * and then inject. The component manager is created lazily with double-checked locking on
 * componentLock.
 */
package com.jaltevio.sso.data.email;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HiltRegisterEmailFragment extends Fragment
    implements GeneratedComponentManager<Object> {
  // Parent context wrapped for Hilt; created lazily.
  private ContextWrapper contextWrapper;

  /**
   * Read once in ensureContext. When true, getContext keeps returning the cached wrapper even
   * after the fragment's own context has become null.
   */
  private boolean disableGetContextFix;

  // The cached ComponentManager for this Fragment
  private volatile FragmentComponentManager componentManagerField;

  // Lock guarding creation of the component manager.
  private final Object componentLock = new Object();

  // Whether injection has already run.
  private boolean injectionFlag = false;

  HiltRegisterEmailFragment() {
  }

  private void ensureContext() {
    if (contextWrapper == null) {
      // Built only on the first call, so the wrapper stays bound to the first host context;
      // onAttach(Activity) checks each later attach against it.
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  /** Returns the component manager, creating it on first use. */
  public final FragmentComponentManager componentManager() {
    if (componentManagerField == null) {
      synchronized (componentLock) {
        if (componentManagerField == null) {
          // The second null check under the lock stops two threads from each creating a manager;
          // volatile lets the outer check see a finished one.
          componentManagerField = createComponentManager();
        }
      }
    }
    return componentManagerField;
  }

  /** Creates the component manager for this fragment. */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  /** Injects this fragment once. */
  protected void inject() {
    if (!injectionFlag) {
      injectionFlag = true;
      RegisterEmailFragmentInjector injector =
          ((RegisterEmailFragmentInjector) generatedComponent());
      // If this object is not a RegisterEmailFragment, the explicit cast throws ClassCastException
      // here.
      injector.injectRegisterEmailFragment((RegisterEmailFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  // Returns the wrapped parent context.
  @Override
  public Context getContext() {
    // Example: before any attach, super.getContext() is null and the flag is still false, so null
    // is returned and no wrapper is built.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    ensureContext();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onAttach(Context context) {
    // Fragment.onAttach(Context) also calls the Activity overload when the host is an activity.
    // ensureContext and inject may therefore run twice, and both do nothing on the second call.
    super.onAttach(context);
    ensureContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater( Bundle savedInstanceState) {
    // Builds a new wrapper around the inflater's context on each call rather than reusing
    // contextWrapper, so views inflated through it can reach the fragment's component.
    return LayoutInflater.from(
        FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper contextWrapper = this.contextWrapper;
    // Throws IllegalStateException when the cached wrapper belongs to a different activity,
    // because reusing it would keep pointing at the old host.
    Preconditions.checkState(
        contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContext();
    inject();
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }
}
