package tracks

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Format

object TrackFormats {
    /** A track the stream marks as its default choice. */
    @JvmStatic
    fun isPreferred(format: Format): Boolean = format.selectionFlags and C.SELECTION_FLAG_DEFAULT != 0
}
