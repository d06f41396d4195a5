package com.jaltevio.tutorial.ui;

/**
 * Listed by the activity component; TutorialActivity has nothing injected.
 */
public interface TutorialInjector {
    void injectTutorialActivity(TutorialActivity activity);
}
