package suppliers;

/** Gives a value when asked; it may differ from call to call. */
public interface ValueProvider<T> {
    T get();
}
