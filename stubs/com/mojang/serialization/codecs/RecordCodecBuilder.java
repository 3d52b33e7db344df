// Stand-in for DataFixerUpper's RecordCodecBuilder (the library is not available here).
package com.mojang.serialization.codecs;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * One field of a record O (its map codec and accessor). create builds a codec of O from fields:
 * {@code create(i -> i.group(a.forGetter(X::a), ...).apply(i, X::new))}.
 */
public final class RecordCodecBuilder<O, F> {

    private final MapCodec<F> codec;
    private final Function<O, F> getter;

    public RecordCodecBuilder(MapCodec<F> codec, Function<O, F> getter) {
        this.codec = codec;
        this.getter = getter;
    }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends MapCodec<O>> builder) {
        return builder.apply(new Instance<>()).codec();
    }

    public interface F3<A, B, C, R> { R apply(A a, B b, C c); }
    public interface F4<A, B, C, D, R> { R apply(A a, B b, C c, D d); }
    public interface F5<A, B, C, D, E, R> { R apply(A a, B b, C c, D d, E e); }
    public interface F8<A, B, C, D, E, G, H, I, R> { R apply(A a, B b, C c, D d, E e, G g, H h, I i); }

    /** Starts a group of fields. */
    public static final class Instance<O> {
        /**
         * Only groups of one to five and of eight fields are offered in this stub, unlike the real
         * Instance, which has a group method for every count from one to sixteen.
         */
        public <A> P1<O, A> group(RecordCodecBuilder<O, A> a) {
            return new P1<>(List.of(a));
        }

        public <A, B> P2<O, A, B> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) {
            return new P2<>(List.of(a, b));
        }

        public <A, B, C> P3<O, A, B, C> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b,
                                               RecordCodecBuilder<O, C> c) {
            return new P3<>(List.of(a, b, c));
        }

        public <A, B, C, D> P4<O, A, B, C, D> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b,
                                                     RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d) {
            return new P4<>(List.of(a, b, c, d));
        }

        public <A, B, C, D, E> P5<O, A, B, C, D, E> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b,
                                                           RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d,
                                                           RecordCodecBuilder<O, E> e) {
            return new P5<>(List.of(a, b, c, d, e));
        }

        public <A, B, C, D, E, G, H, I> P8<O, A, B, C, D, E, G, H, I> group(
                RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c,
                RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e, RecordCodecBuilder<O, G> g,
                RecordCodecBuilder<O, H> h, RecordCodecBuilder<O, I> i) {
            return new P8<>(List.of(a, b, c, d, e, g, h, i));
        }
    }

    public static final class P1<O, A> extends Group<O> {
        P1(List<RecordCodecBuilder<O, ?>> f) { super(f); }
        public MapCodec<O> apply(Instance<O> i, Function<A, O> f) { return build(v -> f.apply(c(v[0]))); }
    }

    public static final class P2<O, A, B> extends Group<O> {
        P2(List<RecordCodecBuilder<O, ?>> f) { super(f); }
        public MapCodec<O> apply(Instance<O> i, BiFunction<A, B, O> f) { return build(v -> f.apply(c(v[0]), c(v[1]))); }
    }

    public static final class P3<O, A, B, C> extends Group<O> {
        P3(List<RecordCodecBuilder<O, ?>> f) { super(f); }
        public MapCodec<O> apply(Instance<O> i, F3<A, B, C, O> f) {
            return build(v -> f.apply(c(v[0]), c(v[1]), c(v[2])));
        }
    }

    public static final class P4<O, A, B, C, D> extends Group<O> {
        P4(List<RecordCodecBuilder<O, ?>> f) { super(f); }
        public MapCodec<O> apply(Instance<O> i, F4<A, B, C, D, O> f) {
            return build(v -> f.apply(c(v[0]), c(v[1]), c(v[2]), c(v[3])));
        }
    }

    public static final class P5<O, A, B, C, D, E> extends Group<O> {
        P5(List<RecordCodecBuilder<O, ?>> f) { super(f); }
        public MapCodec<O> apply(Instance<O> i, F5<A, B, C, D, E, O> f) {
            return build(v -> f.apply(c(v[0]), c(v[1]), c(v[2]), c(v[3]), c(v[4])));
        }
    }

    public static final class P8<O, A, B, C, D, E, G, H, I> extends Group<O> {
        P8(List<RecordCodecBuilder<O, ?>> f) { super(f); }
        public MapCodec<O> apply(Instance<O> i, F8<A, B, C, D, E, G, H, I, O> f) {
            return build(v -> f.apply(c(v[0]), c(v[1]), c(v[2]), c(v[3]), c(v[4]), c(v[5]), c(v[6]), c(v[7])));
        }
    }

    @SuppressWarnings("unchecked")
    private static <X> X c(Object o) {
        return (X) o;
    }

    private <T> DataResult<Map<String, T>> encodeField(O value, DynamicOps<T> ops, Map<String, T> out) {
        return codec.encode(getter.apply(value), ops, out);
    }

    /** Fields decoded one by one; all errors are reported together. */
    abstract static class Group<O> {
        private final List<RecordCodecBuilder<O, ?>> fields;

        Group(List<RecordCodecBuilder<O, ?>> fields) {
            this.fields = fields;
        }

        MapCodec<O> build(Function<Object[], O> make) {
            return new MapCodec<>() {
                @Override
                public <T> DataResult<O> decode(DynamicOps<T> ops, Map<String, T> input) {
                    Object[] values = new Object[fields.size()];
                    List<DataResult<?>> parts = new ArrayList<>();
                    boolean complete = true;
                    for (int i = 0; i < values.length; i++) {
                        DataResult<?> part = fields.get(i).codec.decode(ops, input);
                        Optional<?> v = part.resultOrPartial(m -> { });
                        complete &= v.isPresent();
                        values[i] = v.orElse(null);
                        parts.add(part);
                    }
                    O made = null;
                    if (complete) {
                        // A RuntimeException thrown while building the record is caught here and
                        // becomes one more error in the decode result, unlike the real library,
                        // where such an exception leaves decode unhandled.
                        try {
                            made = make.apply(values);
                        } catch (RuntimeException e) {
                            parts.add(DataResult.error(() -> String.valueOf(e.getMessage())));
                        }
                    }
                    return DataResult.collect(made, parts);
                }

                @Override
                public <T> DataResult<Map<String, T>> encode(O value, DynamicOps<T> ops, Map<String, T> out) {
                    List<DataResult<?>> parts = new ArrayList<>();
                    for (RecordCodecBuilder<O, ?> field : fields) {
                        parts.add(field.encodeField(value, ops, out));
                    }
                    return DataResult.collect(out, parts);
                }
            };
        }
    }
}
