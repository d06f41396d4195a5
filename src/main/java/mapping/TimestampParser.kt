package mapping

import java.time.OffsetDateTime

/** Reads the backend's article timestamps. */
class TimestampParser {
    /**
     * An ISO-8601 date-time with an offset, e.g. "2024-05-01T09:30:00Z", to epoch milliseconds.
     * Any other text throws DateTimeParseException.
     */
    fun parse(timestamp: String): Long = OffsetDateTime.parse(timestamp).toInstant().toEpochMilli()
}
