/*
 * Decides whether a media Format is accepted by a filter.
 */
package filter;

import com.google.android.exoplayer2.Format;

public interface FormatFilter {
    boolean accepts(final Format format);
}
