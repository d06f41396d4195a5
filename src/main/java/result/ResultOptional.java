package result;

import java.util.NoSuchElementException;

/** A value that may be absent, for Rx streams, which cannot carry null. */
public final class ResultOptional<T> {
    private static final ResultOptional<?> EMPTY = new ResultOptional<>(null);

    private final T value;

    private ResultOptional(T value) {
        this.value = value;
    }

    /** Empty when value is null. */
    public static <T> ResultOptional<T> of(T value) {
        return value == null ? empty() : new ResultOptional<>(value);
    }

    @SuppressWarnings("unchecked")
    public static <T> ResultOptional<T> empty() {
        return (ResultOptional<T>) EMPTY;
    }

    public boolean isPresent() {
        return value != null;
    }

    public T get() {
        if (value == null) {
            throw new NoSuchElementException("No value present");
        }
        return value;
    }
}
