/*
 * The activity component is cast to this type to inject TermsPolicyActivity.
 */
package com.solrodor.news.ui.termspolicy;

public interface TermsPolicyInjector {
    public void injectActivity(TermsPolicyActivity activity);
}
