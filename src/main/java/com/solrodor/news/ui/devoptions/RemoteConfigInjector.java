/*
 * The component type cast to in RemoteConfigHiltBase; inject fills RemoteConfigActivity's fields.
 */
package com.solrodor.news.ui.devoptions;

public interface RemoteConfigInjector {
    void inject(RemoteConfigActivity remoteConfigActivity);
}
