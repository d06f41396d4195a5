/*
 * Answers whether the device currently has a network connection.
 */
package network

interface NetworkChecker {
    fun isConnected(): Boolean
}
