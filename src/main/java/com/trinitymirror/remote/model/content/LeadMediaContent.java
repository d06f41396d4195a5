package com.trinitymirror.remote.model.content;

/**
 * A block that can lead an article: image, video, gallery or podcast. Its image URLs are what the
 * article row stores for teasers.
 */
public abstract class LeadMediaContent extends ArticleContent {

    /** The image standing for this media, or null. */
    protected abstract ContentImage leadImage();

    public String getLargeImageUrl() {
        ContentImage image = leadImage();
        return image != null && image.isValid() ? image.getData().getLinks().getUrl() : null;
    }

    /** Blocks carry one image size, so this is the large URL. */
    public String getSmallImageUrl() {
        return getLargeImageUrl();
    }

    public String getLeadMediaImageTemplateUrl() {
        ContentImage image = leadImage();
        return image != null && image.isValid() ? image.getData().getLinks().getTemplateUrl() : null;
    }
}
