/*
 * The activity component is cast to this type to inject LinkDispatcherActivity.
 */
package com.solrodor.news.ui.linkdispatcher;

public interface LinkDispatcherInjector {
    void injectActivity(LinkDispatcherActivity activity);
}
