package com.loginradius.androidsdk.handler;

/**
 * Stand-in for the sign-in SDK's result callback (the SDK is not on Maven Central). A failure's
 * throwable carries the service's JSON error as its message.
 */
public interface AsyncHandler<T> {
    void onSuccess(T data);

    void onFailure(Throwable error, String errorcode);
}
