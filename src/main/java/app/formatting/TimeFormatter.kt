package app.formatting

import android.text.format.DateUtils

/** Dates as teasers show them, relative to now, such as "5 mins ago". */
class TimeFormatter {
    fun getTeaserDate(timeMillis: Long): String =
        DateUtils.getRelativeTimeSpanString(
            timeMillis,
            System.currentTimeMillis(),
            DateUtils.MINUTE_IN_MILLIS,
            DateUtils.FORMAT_ABBREV_RELATIVE
        ).toString()
}
