package com.jaltevio.sso.data.email;

/**
 * The object returned by generatedComponent() must implement this for HiltEmailFragment.inject()
 * to cast it.
 */
public interface EmailFragmentInjector {
    void injectRegisterEmailFragment(RegisterEmailFragment registerEmailFragment);
}
