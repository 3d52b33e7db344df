// Stand-in for DataFixerUpper's MapCodec (the library is not available here).
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

/** Reads and writes some entries of a map value (one field, or all fields of a record). */
public abstract class MapCodec<A> {

    public abstract <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input);

    /** Puts this value's entries into out and returns it. */
    public abstract <T> DataResult<Map<String, T>> encode(A value, DynamicOps<T> ops, Map<String, T> out);

    /** Pairs this field with the record accessor that reads it, for RecordCodecBuilder.group. */
    public final <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this, getter);
    }

    public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        MapCodec<A> base = this;
        return new MapCodec<>() {
            @Override
            public <T> DataResult<S> decode(DynamicOps<T> ops, Map<String, T> input) {
                return base.decode(ops, input).map(to);
            }

            @Override
            public <T> DataResult<Map<String, T>> encode(S value, DynamicOps<T> ops, Map<String, T> out) {
                return base.encode(from.apply(value), ops, out);
            }
        };
    }

    /** This as a codec of whole map values. */
    public Codec<A> codec() {
        MapCodec<A> base = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
                return ops.getMap(input).flatMap(map -> base.decode(ops, map));
            }

            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value) {
                return base.encode(value, ops, new LinkedHashMap<>()).map(ops::createMap);
            }
        };
    }

    /** One named field; when optional, absent or empty reads as Optional.empty(). */
    static <A> MapCodec<Optional<A>> field(String name, Codec<A> codec, boolean optional) {
        return new MapCodec<>() {
            @Override
            public <T> DataResult<Optional<A>> decode(DynamicOps<T> ops, Map<String, T> input) {
                T value = input.get(name);
                if (value == null || optional && value.equals(ops.empty())) {
                    return optional ? DataResult.success(Optional.empty())
                            : DataResult.error(() -> "Missing field \"" + name + "\"");
                }
                return codec.parse(ops, value).map(Optional::of).mapError(m -> prefix(name, m));
            }

            @Override
            public <T> DataResult<Map<String, T>> encode(Optional<A> value, DynamicOps<T> ops, Map<String, T> out) {
                if (value.isEmpty()) {
                    return DataResult.success(out);
                }
                return codec.encodeStart(ops, value.get()).mapError(m -> prefix(name, m)).map(t -> {
                    out.put(name, t);
                    return out;
                });
            }
        };
    }

    /** "name: msg", or "name[i]: ..." when msg already starts at a list index. */
    static String prefix(String name, String message) {
        return message.startsWith("[") ? name + message : name + ": " + message;
    }

    /** Runs f, turning an exception it throws into an error result. */
    @SuppressWarnings("unchecked")
    static <R> DataResult<R> guard(Supplier<? extends DataResult<? extends R>> f) {
        try {
            return (DataResult<R>) f.get();
        } catch (RuntimeException e) {
            return DataResult.error(() -> e.getMessage() != null ? e.getMessage() : e.toString());
        }
    }
}
