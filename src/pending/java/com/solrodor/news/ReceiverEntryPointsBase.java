package com.solrodor.news;

import oh.e_2;

/**
 * Adds no members; it only combines oh.e_2 with the other listed interfaces.
 */
public abstract class ReceiverEntryPointsBase
    implements e_2, sh.c_2.b_2, uh.a_2 {}
