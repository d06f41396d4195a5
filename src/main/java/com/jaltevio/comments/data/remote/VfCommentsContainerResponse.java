package com.jaltevio.comments.data.remote;

/** The comment container of an article: its uuid, which the count request takes. */
public class VfCommentsContainerResponse {
    public String content_container_uuid;
}
