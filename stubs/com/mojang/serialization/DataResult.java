// Stand-in for DataFixerUpper's DataResult (the library is not available here).
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

/** A value, or error messages (shown joined by "; ") with an optional partial value. */
public final class DataResult<R> {

    /** The error half of a result: its message and what could still be decoded. */
    public record PartialResult<R>(String message, Optional<R> partialResult) {
    }

    private final Optional<R> value;
    private final List<String> errors; // empty when successful
    private final String message;

    private DataResult(Optional<R> value, List<String> errors) {
        this.value = value;
        this.errors = errors;
        this.message = errors.isEmpty() ? null : String.join("; ", errors);
    }

    public static <R> DataResult<R> success(R value) {
        return new DataResult<>(Optional.of(value), List.of());
    }

    public static <R> DataResult<R> error(Supplier<String> message) {
        return new DataResult<>(Optional.empty(), List.of(message.get()));
    }

    public static <R> DataResult<R> error(Supplier<String> message, R partial) {
        return new DataResult<>(Optional.ofNullable(partial), List.of(message.get()));
    }

    /** The value if every part succeeded, else all the parts' errors with the value (if any) as partial. */
    public static <R> DataResult<R> collect(R value, List<? extends DataResult<?>> parts) {
        List<String> errors = new ArrayList<>();
        for (DataResult<?> part : parts) {
            errors.addAll(part.errors);
        }
        return errors.isEmpty() ? success(value) : new DataResult<>(Optional.ofNullable(value), List.copyOf(errors));
    }

    /** The value, or empty when there is an error (even with a partial value). */
    public Optional<R> result() {
        return message == null ? value : Optional.empty();
    }

    public Optional<PartialResult<R>> error() {
        return message == null ? Optional.empty() : Optional.of(new PartialResult<>(message, value));
    }

    public boolean isSuccess() {
        return message == null;
    }

    /** Reports the error, if any, and returns the value or the partial value. */
    public Optional<R> resultOrPartial(Consumer<String> onError) {
        if (message != null) {
            onError.accept(message);
        }
        return value;
    }

    public <T> DataResult<T> map(Function<? super R, ? extends T> f) {
        return new DataResult<>(value.map(f), errors);
    }

    public <T> DataResult<T> flatMap(Function<? super R, ? extends DataResult<T>> f) {
        if (value.isEmpty()) {
            return new DataResult<>(Optional.empty(), errors);
        }
        DataResult<T> next = f.apply(value.get());
        return errors.isEmpty() ? next : collect(next.value.orElse(null), List.of(this, next));
    }

    /** Rewrites each error message (e.g. to say which field it is in). */
    public DataResult<R> mapError(UnaryOperator<String> f) {
        return errors.isEmpty() ? this : new DataResult<>(value, errors.stream().map(f).toList());
    }

    @Override
    public String toString() {
        return message == null ? "DataResult[" + value.get() + "]" : "DataResult[error: " + message + "]";
    }
}
