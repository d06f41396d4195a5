package com.solrodor.news.ui.devoptions.dbhealth;

/**
 * DbHealthActivity casts its component to this type and calls inject once, when its context
 * becomes available.
 */
public interface DbHealthInjector {
    void injectDbHealthActivity(DbHealthActivity dbHealthActivity);
}
