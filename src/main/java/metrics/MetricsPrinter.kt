package metrics

import logging.Logger

/** Prints load timings of the data layer; only debug builds print them. */
interface MetricsPrinter {
    fun print(message: String)

    class Enabled : MetricsPrinter {
        override fun print(message: String) = Logger.debug("[metrics] %s", message)
    }

    class Disabled : MetricsPrinter {
        override fun print(message: String) {}
    }
}
