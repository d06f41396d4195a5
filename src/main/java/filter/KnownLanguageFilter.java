/*
 * Accepts formats that TrackFormats marks preferred, or otherwise whose language is set and does
 * not contain "unknown" in any letter case; null formats are rejected.
 */
package filter;

import com.google.android.exoplayer2.Format;

import tracks.TrackFormats;

public final class KnownLanguageFilter implements FormatFilter {
    @Override
    public final boolean accepts(final Format format) {
        if (format == null) {
            return false;
        }
        if (TrackFormats.isPreferred(format)) {
            return true;
        }
        String language = format.language;
        return (language != null && !language.toLowerCase().contains("unknown"));
    }
}
