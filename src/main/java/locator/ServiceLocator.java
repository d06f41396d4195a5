package locator;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's hand-written service registry. Every instance reads and writes the same registry, so
 * a ServiceLocator created anywhere sees what MirrorApp and AppBootstrap registered.
 */
public class ServiceLocator {
    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    /** Replaces any service already registered for the type. */
    public <T> void register(Class<T> type, T service) {
        SERVICES.put(type, service);
    }

    /** Throws IllegalStateException when nothing is registered for the type. */
    public <T> T get(Class<T> type) {
        Object service = SERVICES.get(type);
        if (service == null) {
            throw new IllegalStateException("No service registered for " + type.getName());
        }
        return type.cast(service);
    }
}
