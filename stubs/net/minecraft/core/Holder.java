// Stand-in for Minecraft's Holder (the game is not available here).
package net.minecraft.core;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceKey;

/** A reference to a registry value, with its key when it has one. */
public interface Holder<T> extends Supplier<T> {

    /** The value. */
    T m_203334_();

    @Override
    default T get() {
        return m_203334_();
    }

    /** The key, when the value is registered. */
    Optional<ResourceKey<T>> m_203543_();

    /** A holder of a registered value under its key. */
    final class Reference<T> implements Holder<T> {

        private final ResourceKey<T> key;
        private final T value;

        public Reference(ResourceKey<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public T m_203334_() {
            return value;
        }

        @Override
        public Optional<ResourceKey<T>> m_203543_() {
            return Optional.of(key);
        }

        @Override
        public String toString() {
            return "Reference{" + key + "=" + value + "}";
        }
    }

    /** A holder of a value outside any registry. */
    record Direct<T>(T value) implements Holder<T> {

        @Override
        public T m_203334_() {
            return value;
        }

        @Override
        public Optional<ResourceKey<T>> m_203543_() {
            return Optional.empty();
        }
    }
}
