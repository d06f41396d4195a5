package com.solrodor.news;

import oh.f_2;

/**
 * Adds no members; it only combines oh.f_2 with uh.a_2.
 */
public abstract class ViewEntryPointsBase implements f_2, uh.a_2 {}
