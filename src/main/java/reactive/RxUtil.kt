package reactive

/** Rx helpers. */
object RxUtil {
    /** A value that only says "something happened". */
    val NOTIFICATION: Any = Any()
}
