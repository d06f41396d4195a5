package com.jaltevio.discover;

/**
 * The fragment component implements this for DiscoverFragment's base to inject it.
 */
public interface DiscoverFragmentInjector {
    void injectDiscoverFragment(DiscoverFragment fragment);
}
