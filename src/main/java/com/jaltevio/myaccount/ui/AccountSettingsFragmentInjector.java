package com.jaltevio.myaccount.ui;

/**
 * Listed by the fragment component; the account settings are a section of MyAccountFragment, so
 * there is nothing of its own to inject.
 */
public interface AccountSettingsFragmentInjector {
}
