/*
 * Base for RegisterActivity that wires in Hilt injection. A context-available listener registered
 * in the constructor calls inject, and inject uses the activity component, cast to
 * RegisterActivityInjector, to set the subclass's fields once. generatedComponent goes through
 * componentManager, which builds the manager on first use under componentLock. The default
 * ViewModel factory is wrapped so Hilt can supply ViewModels.
 */
package com.jaltevio.sso.data.email;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;

public abstract class HiltRegisterActivity extends AppCompatActivity
    implements GeneratedComponentManager<Object> {
  // The cached ComponentManager for this Activity.
  private volatile ActivityComponentManager componentManagerField;

  // The lock for the componentManagerField field.
  private final Object componentLock = new Object();

  // Whether injection has already run.
  private boolean injectionFlag = false;

  /**
   * The constructor is package-private, so only classes in this package can extend this base.
   * Injection is registered before onCreate so it runs inside super.onCreate(), when
   * ComponentActivity notifies context-available listeners.
   */
  HiltRegisterActivity() {
    super();
    registerOnContextAvailableListener();
  }

  private void registerOnContextAvailableListener() {
    addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  /** Returns the component manager, creating it on first use. */
  public final ActivityComponentManager componentManager() {
    if (componentManagerField == null) {
      synchronized (componentLock) {
        // Rechecking under the lock stops two threads that both saw null from creating separate
        // managers; volatile publishes the finished manager to the lock-free first check.
        if (componentManagerField == null) {
          componentManagerField = createComponentManager();
        }
      }
    }
    return componentManagerField;
  }

  /** Creates the component manager for this activity. */
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  /** Injects this activity once. */
  protected void inject() {
    if (!injectionFlag) {
      injectionFlag = true;
      RegisterActivityInjector injector =
          ((RegisterActivityInjector) generatedComponent());
      // If this object is not a RegisterActivity, the explicit cast throws ClassCastException
      // here.
      injector.injectRegisterActivity((RegisterActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's factory handles ViewModels it knows about and delegates others to the superclass
    // factory.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }
}
