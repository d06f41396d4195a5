/*
 * Singleton with a no-op method, callable from Java as Stub.doNothing().
 */
package app.stub

object Stub {
    @JvmStatic
    fun doNothing() {}
}
