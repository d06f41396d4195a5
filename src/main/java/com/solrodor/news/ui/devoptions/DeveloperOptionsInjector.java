package com.solrodor.news.ui.devoptions;

/**
 * DeveloperOptionsHiltBase.injectOnce casts its component to this type and calls inject once per
 * activity.
 */
public interface DeveloperOptionsInjector {
    void inject(DeveloperOptionsActivity developerOptionsActivity);
}
