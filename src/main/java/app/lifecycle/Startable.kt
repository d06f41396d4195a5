/*
 * Start/stop contract that bind() drives from lifecycle callbacks.
 */
package app.lifecycle

interface Startable {

    fun start()

    fun stop()
}
