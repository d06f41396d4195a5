package com.jaltevio.taboola.data;

/** One recommended page: its title, the page to open, who offers it and its picture. */
public class TaboolaRecommendation {
    public String name;
    public String url;
    public String branding;
    public String thumbnailUrl;
}
