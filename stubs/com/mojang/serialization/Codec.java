// Stand-in for DataFixerUpper's Codec (the library is not available here).
package com.mojang.serialization;

import com.mojang.datafixers.util.Either;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

/** Reads values of A from, and writes them to, any format a DynamicOps describes. */
public interface Codec<A> {

    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value);

    Codec<String> STRING = new Codec<>() {
        @Override
        public <T> DataResult<String> parse(DynamicOps<T> ops, T input) {
            return ops.getStringValue(input);
        }

        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, String value) {
            return DataResult.success(ops.createString(value));
        }
    };

    Codec<Boolean> BOOL = new Codec<>() {
        @Override
        public <T> DataResult<Boolean> parse(DynamicOps<T> ops, T input) {
            return ops.getBooleanValue(input);
        }

        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Boolean value) {
            return DataResult.success(ops.createBoolean(value));
        }
    };

    Codec<Integer> INT = number(Number::intValue);
    Codec<Long> LONG = number(Number::longValue);
    Codec<Float> FLOAT = number(Number::floatValue);
    Codec<Double> DOUBLE = number(Number::doubleValue);

    private static <N extends Number> Codec<N> number(Function<Number, N> convert) {
        return new Codec<>() {
            @Override
            public <T> DataResult<N> parse(DynamicOps<T> ops, T input) {
                return ops.getNumberValue(input).map(convert);
            }

            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, N value) {
                return DataResult.success(ops.createNumeric(value));
            }
        };
    }

    /** Required field: absent is an error. */
    default MapCodec<A> fieldOf(String name) {
        return MapCodec.field(name, this, false).xmap(Optional::get, Optional::of);
    }

    /** Optional field: absent (or the format's empty value) decodes as Optional.empty(). */
    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return MapCodec.field(name, this, true);
    }

    /** Optional field with a default; the default itself is left out when encoding. */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return optionalFieldOf(name).xmap(o -> o.orElse(defaultValue),
                a -> java.util.Objects.equals(a, defaultValue) ? Optional.empty() : Optional.of(a));
    }

    default Codec<List<A>> listOf() {
        Codec<A> element = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<List<A>> parse(DynamicOps<T> ops, T input) {
                return ops.getList(input).flatMap(items -> {
                    List<A> out = new ArrayList<>();
                    List<DataResult<A>> parts = new ArrayList<>();
                    for (int i = 0; i < items.size(); i++) {
                        String at = "[" + i + "]";
                        DataResult<A> part = element.parse(ops, items.get(i)).mapError(m -> MapCodec.prefix(at, m));
                        part.resultOrPartial(m -> { }).ifPresent(out::add);
                        parts.add(part);
                    }
                    return DataResult.collect(Collections.unmodifiableList(out), parts);
                });
            }

            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, List<A> value) {
                List<T> out = new ArrayList<>();
                List<DataResult<T>> parts = new ArrayList<>();
                for (A a : value) {
                    DataResult<T> part = element.encodeStart(ops, a);
                    part.resultOrPartial(m -> { }).ifPresent(out::add);
                    parts.add(part);
                }
                return DataResult.collect(ops.createList(out), parts);
            }
        };
    }

    /** Maps both ways; an exception thrown by a mapping function becomes an error result. */
    default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to,
                                  Function<? super S, ? extends DataResult<? extends A>> from) {
        Codec<A> base = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<S> parse(DynamicOps<T> ops, T input) {
                // Exceptions thrown by to or from come back through guard as error results, and
                // xmap and comapFlatMap are built on this, so they behave the same; in
                // DataFixerUpper an exception from these functions reaches the caller.
                return base.parse(ops, input).flatMap(a -> MapCodec.guard(() -> to.apply(a)));
            }

            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, S value) {
                return MapCodec.<A>guard(() -> from.apply(value)).flatMap(a -> base.encodeStart(ops, a));
            }
        };
    }

    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to,
                                      Function<? super S, ? extends A> from) {
        return flatXmap(to, s -> DataResult.success(from.apply(s)));
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return flatXmap(a -> DataResult.success(to.apply(a)), s -> DataResult.success(from.apply(s)));
    }

    /**
     * A map value whose typeKey entry (decoded with this codec) picks the codec for the rest.
     * An unknown key (codec lookup returning null or throwing) is an error result.
     */
    default <E> Codec<E> dispatch(String typeKey, Function<? super E, ? extends A> type,
                                  Function<? super A, ? extends Codec<? extends E>> codec) {
        Codec<A> keyCodec = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<E> parse(DynamicOps<T> ops, T input) {
                return ops.getMap(input).flatMap(map -> {
                    T key = map.get(typeKey);
                    if (key == null) {
                        return DataResult.error(() -> "Missing field \"" + typeKey + "\"");
                    }
                    return keyCodec.parse(ops, key).mapError(m -> typeKey + ": " + m)
                            .flatMap(k -> lookup(k).flatMap(c -> c.parse(ops, input)));
                });
            }

            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, E value) {
                A k = type.apply(value);
                return keyCodec.encodeStart(ops, k).flatMap(key -> lookup(k)
                        .flatMap(c -> c.encodeStart(ops, value))
                        .flatMap(ops::getMap)
                        .map(fields -> {
                            Map<String, T> out = new LinkedHashMap<>();
                            out.put(typeKey, key);
                            fields.forEach(out::putIfAbsent);
                            return ops.createMap(out);
                        }));
            }

            @SuppressWarnings("unchecked")
            private DataResult<Codec<E>> lookup(A key) {
                return MapCodec.<Codec<E>>guard(() -> {
                    Codec<? extends E> c = codec.apply(key);
                    return c == null ? DataResult.error(() -> "Unknown " + typeKey + ": " + key)
                            : DataResult.success((Codec<E>) c);
                });
            }
        };
    }

    /** Always decodes to a fresh value from the supplier; encodes as an empty map. */
    static <A> Codec<A> unit(Supplier<A> value) {
        return new Codec<>() {
            @Override
            public <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
                // Any input succeeds here, lists and strings included; DataFixerUpper's unit codec
                // goes through a map codec, which first reads the input as a map and gives an
                // error result for anything else.
                return DataResult.success(value.get());
            }

            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A a) {
                return DataResult.success(ops.createMap(Map.of()));
            }
        };
    }

    /** Tries the first codec, then the second. */
    static <F, S> Codec<Either<F, S>> either(Codec<F> first, Codec<S> second) {
        return new Codec<>() {
            @Override
            public <T> DataResult<Either<F, S>> parse(DynamicOps<T> ops, T input) {
                DataResult<F> left = first.parse(ops, input);
                if (left.isSuccess()) {
                    return left.map(Either::left);
                }
                DataResult<S> right = second.parse(ops, input);
                if (right.isSuccess()) {
                    return right.map(Either::right);
                }
                return DataResult.error(() -> "Matches neither alternative: ("
                        + left.error().get().message() + ") or (" + right.error().get().message() + ")");
            }

            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Either<F, S> value) {
                return value.map(f -> first.encodeStart(ops, f), s -> second.encodeStart(ops, s));
            }
        };
    }

    /** A map with keys read through a string-valued key codec. */
    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keys, Codec<V> values) {
        return new Codec<>() {
            @Override
            public <T> DataResult<Map<K, V>> parse(DynamicOps<T> ops, T input) {
                return ops.getMap(input).flatMap(map -> {
                    Map<K, V> out = new LinkedHashMap<>();
                    List<DataResult<Map.Entry<K, V>>> parts = new ArrayList<>();
                    map.forEach((name, v) -> {
                        DataResult<Map.Entry<K, V>> part = keys.parse(ops, ops.createString(name))
                                .flatMap(k -> values.parse(ops, v).map(val -> Map.entry(k, val)))
                                .mapError(m -> MapCodec.prefix(name, m));
                        part.resultOrPartial(m -> { }).ifPresent(e -> out.put(e.getKey(), e.getValue()));
                        parts.add(part);
                    });
                    return DataResult.collect(Collections.unmodifiableMap(out), parts);
                });
            }

            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Map<K, V> value) {
                Map<String, T> out = new LinkedHashMap<>();
                List<DataResult<Map.Entry<String, T>>> parts = new ArrayList<>();
                value.forEach((k, v) -> {
                    DataResult<Map.Entry<String, T>> part = keys.encodeStart(ops, k).flatMap(ops::getStringValue)
                            .flatMap(name -> values.encodeStart(ops, v).map(t -> Map.entry(name, t)));
                    part.resultOrPartial(m -> { }).ifPresent(e -> out.put(e.getKey(), e.getValue()));
                    parts.add(part);
                });
                return DataResult.collect(ops.createMap(out), parts);
            }
        };
    }
}
