/*
 * Mutable public holder for integer-keyed exceptions and a separate error count.
 */
package app.webview.events;

import java.util.HashMap;
import java.util.Map;

public final class ErrorLog {
    public final Map<Integer, Exception> exceptions = new HashMap<Integer, Exception>();
    public int errorCount;
}
