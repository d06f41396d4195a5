package com.jaltevio.comments.data.remote;

/** One container's comment count and status in a bulk count answer. */
public class VfBulkCommentsCountResponse {
    public String containerId;
    public int commentCount;
    public String status;
}
