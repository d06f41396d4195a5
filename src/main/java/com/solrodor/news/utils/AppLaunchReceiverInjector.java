/*
 * Component hook that BaseInjectingReceiver casts the generated component to, calling it once to
 * fill an AppLaunchReceiver.
 */
package com.solrodor.news.utils;

public interface AppLaunchReceiverInjector {

	void injectReceiver(AppLaunchReceiver receiver);

}
