package app.ads2;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds one view per item id: registering an id again replaces its view, and get returns null for
 * unknown ids. Not synchronized.
 */
public class MapViewRegistry implements CommentsView.ViewRegistry {
    private final Map<String, CommentsView> registry;

    public MapViewRegistry() {
        registry = new HashMap<>();
    }

    @Override
    public void register(String itemId, CommentsView view) {
        registry.put(itemId, view);
    }

    @Override
    public CommentsView get(String itemId) {
        return registry.get(itemId);
    }
}
