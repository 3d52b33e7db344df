// Stand-in for Forge's LazyOptional: a capability handle, made on first use, that can be invalidated.
package net.minecraftforge.common.util;

import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

public final class LazyOptional<T> {

    private static final LazyOptional<Void> EMPTY = new LazyOptional<>(null);

    private final Supplier<? extends T> supplier;
    private T value;
    private boolean valid = true;

    private LazyOptional(Supplier<? extends T> supplier) {
        this.supplier = supplier;
    }

    public static <T> LazyOptional<T> of(Supplier<T> supplier) {
        return supplier == null ? empty() : new LazyOptional<>(supplier);
    }

    @SuppressWarnings("unchecked")
    public static <T> LazyOptional<T> empty() {
        return (LazyOptional<T>) EMPTY;
    }

    /** The same handle seen as another type (for a capability already checked to match). */
    @SuppressWarnings("unchecked")
    public <X> LazyOptional<X> cast() {
        return (LazyOptional<X>) this;
    }

    /** The value, made by the supplier the first time; null when empty or invalidated. */
    private T getValue() {
        if (!valid || supplier == null) {
            return null;
        }
        if (value == null) {
            value = supplier.get();
        }
        return value;
    }

    public boolean isPresent() {
        return getValue() != null;
    }

    public void ifPresent(NonNullConsumer<? super T> consumer) {
        T present = getValue();
        if (present != null) {
            consumer.accept(present);
        }
    }

    /** A handle whose value is the mapping of this one's, computed when first asked for. */
    public <U> LazyOptional<U> map(Function<? super T, ? extends U> mapper) {
        return isPresent() ? of(() -> mapper.apply(getValue())) : empty();
    }

    public T orElse(T other) {
        T present = getValue();
        return present != null ? present : other;
    }

    public Optional<T> resolve() {
        return Optional.ofNullable(getValue());
    }

    /** From now on this handle is empty. */
    public void invalidate() {
        if (this != EMPTY) {
            valid = false;
        }
    }
}
