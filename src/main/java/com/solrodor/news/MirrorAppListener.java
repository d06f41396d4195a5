/*
 * Callback type whose single method receives a MirrorApp instance.
 */
package com.solrodor.news;

public interface MirrorAppListener {

    public void onReady(MirrorApp mirrorApp);

}
