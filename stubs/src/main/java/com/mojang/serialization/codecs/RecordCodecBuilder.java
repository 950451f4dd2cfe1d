// Stand-in for DataFixerUpper's RecordCodecBuilder: a record codec from fields (map codec + getter) and a constructor.
package com.mojang.serialization.codecs;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

/** One field of a record of type O: how to read and write it, and how to get it from an O. */
public final class RecordCodecBuilder<O, F> {
    private final MapCodec<F> field;
    private final Function<O, F> getter;

    public RecordCodecBuilder(MapCodec<F> field, Function<O, F> getter) {
        this.field = field;
        this.getter = getter;
    }

    /** Builds the record codec: {@code create(i -> i.group(a, b).apply(i, Ctor::new))}. */
    public static <O> Codec<O> create(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
        return builder.apply(new Instance<>()).field.codec();
    }

    /**
     * Only groups of two and nine fields exist here; DataFixerUpper offers group for one to
     * sixteen fields.
     */
    public static final class Instance<O> {
        public <A, B> G2<O, A, B> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) {
            return new G2<>(List.of(a, b));
        }

        public <A, B, C, D, E, F, G, H, I> G9<O, A, B, C, D, E, F, G, H, I> group(RecordCodecBuilder<O, A> a,
                RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d,
                RecordCodecBuilder<O, E> e, RecordCodecBuilder<O, F> f, RecordCodecBuilder<O, G> g,
                RecordCodecBuilder<O, H> h, RecordCodecBuilder<O, I> i) {
            return new G9<>(List.of(a, b, c, d, e, f, g, h, i));
        }
    }

    public interface Fn9<A, B, C, D, E, F, G, H, I, R> { R apply(A a, B b, C c, D d, E e, F f, G g, H h, I i); }

    /** The fields of a group; apply(i, ctor) turns them into one builder of the whole record. */
    public static class Group<O> {
        private final List<RecordCodecBuilder<O, ?>> fields;

        Group(List<RecordCodecBuilder<O, ?>> fields) {
            this.fields = fields;
        }

        RecordCodecBuilder<O, O> build(Function<Object[], O> ctor) {
            MapCodec<O> codec = new MapCodec<>() {
                @Override
                public <T> DataResult<O> decode(DynamicOps<T> ops, Map<String, T> input) {
                    Object[] values = new Object[fields.size()];
                    for (int k = 0; k < values.length; k++) {
                        DataResult<?> r = fields.get(k).field.decode(ops, input);
                        // Decoding stops at the first failing field with only its message;
                        // DataFixerUpper reads every field and combines the errors of all that
                        // fail.
                        if (r.message().isPresent()) return DataResult.error(r.message().get());
                        values[k] = r.getOrThrow();
                    }
                    return DataResult.success(ctor.apply(values));
                }

                @Override
                public <T> DataResult<Map<String, T>> encode(O value, DynamicOps<T> ops, Map<String, T> out) {
                    for (RecordCodecBuilder<O, ?> f : fields) {
                        DataResult<Map<String, T>> r = encodeField(f, value, ops, out);
                        if (r.message().isPresent()) return r;
                    }
                    return DataResult.success(out);
                }
            };
            return new RecordCodecBuilder<>(codec, o -> o);
        }

        private static <O, F, T> DataResult<Map<String, T>> encodeField(RecordCodecBuilder<O, F> f, O value,
                DynamicOps<T> ops, Map<String, T> out) {
            return f.field.encode(f.getter.apply(value), ops, out);
        }
    }

    @SuppressWarnings("unchecked")
    public static final class G2<O, A, B> extends Group<O> {
        G2(List<RecordCodecBuilder<O, ?>> f) { super(f); }

        public RecordCodecBuilder<O, O> apply(Instance<O> i, BiFunction<A, B, O> ctor) {
            // The instance i is ignored here, as group already holds the fields.
            return build(v -> ctor.apply((A) v[0], (B) v[1]));
        }
    }

    @SuppressWarnings("unchecked")
    public static final class G9<O, A, B, C, D, E, F, G, H, I> extends Group<O> {
        G9(List<RecordCodecBuilder<O, ?>> f) { super(f); }

        public RecordCodecBuilder<O, O> apply(Instance<O> i, Fn9<A, B, C, D, E, F, G, H, I, O> ctor) {
            return build(v -> ctor.apply((A) v[0], (B) v[1], (C) v[2], (D) v[3], (E) v[4], (F) v[5], (G) v[6],
                    (H) v[7], (I) v[8]));
        }
    }
}
