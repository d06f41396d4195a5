package com.jaltevio.myaccount.ui;

/**
 * The fragment component must implement this for BaseFragment to inject MyAccountFragment.
 */
public interface MyAccountFragmentInjector {
    void injectMyAccountFragment(MyAccountFragment myAccountFragment);
}
