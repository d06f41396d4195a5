package com.solrodor.news.integration.feedback;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

/**
 * Injects this activity once, as soon as its context becomes available.
 */
public abstract class FeedbackBaseActivity extends AppCompatActivity implements uh.b_2 {

  private volatile dagger.hilt.android.internal.managers.a_2 componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  FeedbackBaseActivity() {
    // Must run in the constructor so the listener is added before the context is available.
    registerInjectionListener();
  }

  private void registerInjectionListener() {
    addOnContextAvailableListener(
            new androidx.activity.contextaware.OnContextAvailableListener() {
              @Override
              public void a(Context context) {
                inject();
              }
            });
  }

  public final dagger.hilt.android.internal.managers.a_2 getComponentManager() {
    // Checked again under componentLock, so only one manager is ever created even if threads race
    // here.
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
  protected dagger.hilt.android.internal.managers.a_2 createComponentManager() {
    return new dagger.hilt.android.internal.managers.a_2(this);
  }

  protected void inject() {
    // A later call leaves the fields set by the first injection unchanged.
    if (!injected) {
      injected = true;
      ((FeedbackActivityInjector) w0())
              .injectFeedbackActivity(
                (FeedbackActivity) uh.d_2.a(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return sh.a_2.a(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object w0() {
    // The first call creates the component manager.
    return getComponentManager().w0();
  }
}
