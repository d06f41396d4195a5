package com.solrodor.news.ui.externallink;

/**
 * Listed by the activity component; ExternalLinkActivity has nothing injected.
 */
public interface ExternalLinkInjector {
    void injectExternalLinkActivity(ExternalLinkActivity activity);
}
