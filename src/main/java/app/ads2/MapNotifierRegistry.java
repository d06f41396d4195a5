/*
 * Maps item ids to new-teasers notifiers in a HashMap; registering an id again replaces its
 * notifier, and get returns null for an id never registered.
 */
package app.ads2;

import java.util.HashMap;
import java.util.Map;

public class MapNotifierRegistry implements NewTeasersNotifier.NotifierRegistry {
    private final Map<String, NewTeasersNotifier> registry;

    public MapNotifierRegistry() {
        registry = new HashMap<>();
    }

    @Override
    public void register(String itemId, NewTeasersNotifier notifier) {
        registry.put(itemId, notifier);
    }

    @Override
    public NewTeasersNotifier get(String itemId) {
        return registry.get(itemId);
    }
}
