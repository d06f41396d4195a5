/*
 * Broadcast receiver base that fills its subclass's fields from the Hilt component on the first
 * onReceive. Double-checked locking on the volatile injected flag makes concurrent deliveries
 * inject only once. It casts the component to AppLaunchReceiverInjector and itself to
 * AppLaunchReceiver.
 */
package com.solrodor.news.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;

import dagger.hilt.internal.UnsafeCasts;

abstract class BaseInjectingReceiver extends BroadcastReceiver {

	private volatile boolean injected = false;
	private final Object lock = new Object();

	@Override
	public void onReceive(Context context, Intent intent) {
		injectIfNeeded(context);
	}

	protected void injectIfNeeded(Context context) {
		if (!injected) {
			synchronized (lock) {
				if (!injected) {
					((AppLaunchReceiverInjector) BroadcastReceiverComponentManager.generatedComponent(context))
							.injectReceiver((AppLaunchReceiver) UnsafeCasts.unsafeCast(this));
					injected = true;
				}
			}
		}
	}

}
