package com.jaltevio.sso.data.email;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import uh.b_2;

/**
 * Base of RegisterActivity; its fields are injected when the context becomes available, so they
 * are set by the time super.onCreate returns.
 */
public abstract class HiltRegisterActivity extends AppCompatActivity
    implements b_2 {
  // The cached ComponentManager for this Activity.
  private volatile ActivityComponentManager componentManagerField;

  // The lock for the componentManagerField field.
  private final Object componentLock = new Object();

  // Whether injection has already run.
  private boolean injectionFlag = false;

  HiltRegisterActivity() {
    super();
    // Registered in the constructor so it is in place before the first context callback.
    registerOnContextAvailableListener();
  }

  private void registerOnContextAvailableListener() {
    addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
      @Override
      public void a( Context context) {
        inject();
      }
    });
  }

  /** Returns the component manager, creating it on first use. */
  public final ActivityComponentManager componentManager() {
    // Double-checked locking; the volatile field lets other threads see a fully built manager.
    if (componentManagerField == null) {
      synchronized (componentLock) {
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
    // Guards against a second context callback injecting again.
    if (!injectionFlag) {
      injectionFlag = true;
      RegisterActivityInjector injector =
          ((RegisterActivityInjector) w0());
      injector.injectRegisterActivity((RegisterActivity) uh.d_2.a(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return sh.a_2.a(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object w0() {
    Object result = componentManager().generatedComponent();
    return result;
  }
}
