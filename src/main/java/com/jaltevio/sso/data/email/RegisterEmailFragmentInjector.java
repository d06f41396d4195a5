package com.jaltevio.sso.data.email;

/**
 * The object returned by generatedComponent() must implement this for HiltRegisterEmailFragment.inject()
 * to cast it.
 */
public interface RegisterEmailFragmentInjector {
    void injectRegisterEmailFragment(RegisterEmailFragment registerEmailFragment);
}
