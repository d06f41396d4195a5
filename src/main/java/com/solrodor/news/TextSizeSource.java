/*
 * Text sizes for four styles plus a paragraph line count.
 */
package com.solrodor.news;

public interface TextSizeSource {
    float getH5TextSize();
    float getSubtitleTextSize();
    float getParagraphTextSize();
    float getCaptionTextSize();
    int getParagraphLineCount();
}
