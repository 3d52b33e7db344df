// Stand-in for DataFixerUpper's Either (the library is not available here).
package com.mojang.datafixers.util;

import java.util.Optional;
import java.util.function.Function;

/** One of two values: a left or a right. */
public abstract class Either<L, R> {

    private Either() {
    }

    public static <L, R> Either<L, R> left(L value) {
        return new Left<>(value);
    }

    public static <L, R> Either<L, R> right(R value) {
        return new Right<>(value);
    }

    public Optional<R> right() {
        return this instanceof Right<L, R> r ? Optional.of(r.value) : Optional.empty();
    }

    public abstract <C> C map(Function<? super L, ? extends C> onLeft, Function<? super R, ? extends C> onRight);

    @Override
    public boolean equals(Object o) {
        // A null value makes this equals, and hashCode below, throw NullPointerException;
        // DataFixerUpper's Either compares and hashes its value with null-safe Objects calls
        // instead.
        return o instanceof Either<?, ?> e && e.getClass() == getClass() && e.value().equals(value());
    }

    @Override
    public int hashCode() {
        return getClass().hashCode() * 31 + value().hashCode();
    }

    @Override
    public String toString() {
        return (this instanceof Left ? "Left[" : "Right[") + value() + "]";
    }

    abstract Object value();

    private static final class Left<L, R> extends Either<L, R> {
        private final L value;

        Left(L value) {
            this.value = value;
        }

        @Override
        public <C> C map(Function<? super L, ? extends C> onLeft, Function<? super R, ? extends C> onRight) {
            return onLeft.apply(value);
        }

        @Override
        Object value() {
            return value;
        }
    }

    private static final class Right<L, R> extends Either<L, R> {
        private final R value;

        Right(R value) {
            this.value = value;
        }

        @Override
        public <C> C map(Function<? super L, ? extends C> onLeft, Function<? super R, ? extends C> onRight) {
            return onRight.apply(value);
        }

        @Override
        Object value() {
            return value;
        }
    }
}
