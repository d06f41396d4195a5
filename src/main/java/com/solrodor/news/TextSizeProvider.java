/*
 * Supplies text sizes for four styles by adding the user's integer offset, read from
 * UserPrefManager on every call, to base dimensions read once from resources in the constructor.
 * The paragraph line count scales three lines by the ratio of current to base paragraph size and
 * passes the truncated value to DbUtils.lineCount.
 */
package com.solrodor.news;

import android.content.res.Resources;

import com.jaltevio.renfrewshirelive.R;

import core.DbUtils;
import prefs.UserPrefManager;

public class TextSizeProvider implements TextSizeSource {
    private final UserPrefManager sizeSource;
    private final float paragraphSize;
    private final float h5Size;
    private final float subtitleSize;
    private final float captionSize;

    public TextSizeProvider(Resources resources, UserPrefManager sizeSource) {
        this.sizeSource = sizeSource;
        paragraphSize = DbUtils.getDimension(resources, R.dimen.textSizeParagraph);
        h5Size = DbUtils.getDimension(resources, R.dimen.textSizeH5);
        subtitleSize = DbUtils.getDimension(resources, R.dimen.textSizeSubtitle1);
        captionSize = DbUtils.getDimension(resources, R.dimen.textSizeCaption);
    }

    @Override
    public float getH5TextSize() {
        int offset = sizeSource.getTextSize();
        return h5Size + offset;
    }

    @Override
    public float getSubtitleTextSize() {
        int offset = sizeSource.getTextSize();
        return subtitleSize + offset;
    }

    @Override
    public float getParagraphTextSize() {
        int offset = sizeSource.getTextSize();
        return paragraphSize + offset;
    }

    @Override
    public float getCaptionTextSize() {
        int offset = sizeSource.getTextSize();
        return captionSize + offset;
    }

    @Override
    public int getParagraphLineCount() {

        // Example: a base of 16 with an offset of 4 gives 3 × 20 / 16 = 3.75, truncated to 3; an
        // offset of 0 gives 3 for any nonzero base.
        float numberLines = (3f * getParagraphTextSize()) / paragraphSize;
        return DbUtils.lineCount((int)numberLines);
    }
}
