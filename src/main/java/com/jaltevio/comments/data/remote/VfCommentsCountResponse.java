package com.jaltevio.comments.data.remote;

/** The number of visible comments in a container. */
public class VfCommentsCountResponse {
    public int total;
}
