package com.jaltevio.taboola.data;

import java.util.List;

/** A recommendations answer: the session later requests continue, and the recommendations. */
public class TaboolaRecommendations {
    public String session;
    public List<TaboolaRecommendation> list;
}
