/*
 * The activity component is cast to this type to inject MainMirrorActivity.
 */
package com.solrodor.news.ui.topic.main.activity;

public interface MainMirrorInjector {
    void injectActivity(MainMirrorActivity activity);
}
