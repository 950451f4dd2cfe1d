/*
 * Defines four payload records for the chopping chain. Each record pairs a static TYPE, built from
 * a bribelor id, with a CODEC whose writer and reader must handle the fields in the same order.
 * Swing, Hit and SwingSeen are coded over class_2540, and Chips over class_9129. Each record's
 * method_56479 returns its own TYPE.
 */
package bribelor.net;

import bribelor.BribelorMod;

import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/** Network payloads of the chopping chain. */
public final class ChopPayloads {
    /**
     * The private constructor keeps the class as a holder for the nested records only.
     */
    private ChopPayloads() {}

    /** A swing at a block position. */
    public record Swing(class_2338 pos) implements class_8710 {
        public static final class_8710.class_9154<Swing> TYPE =
                new class_8710.class_9154(BribelorMod.id("swing"));
        public static final class_9139<class_2540, Swing> CODEC = class_9139.method_56437(
                (buf, p) -> buf.method_10807(p.pos),
                buf -> new Swing(buf.method_10811()));

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }

    /** A hit on a block position, at a world point. */
    public record Hit(class_2338 pos, double x, double y, double z) implements class_8710 {
        public static final class_8710.class_9154<Hit> TYPE =
                new class_8710.class_9154(BribelorMod.id("hit"));
        public static final class_9139<class_2540, Hit> CODEC = class_9139.method_56437(
                (buf, p) -> {
                    // Position goes first, then x, y and z. The reader takes them back in this
                    // same order, so reordering only one side misaligns every field after it.
                    buf.method_10807(p.pos);
                    buf.method_52940(p.x);
                    buf.method_52940(p.y);
                    buf.method_52940(p.z);
                },
                buf -> new Hit(buf.method_10811(), buf.readDouble(), buf.readDouble(), buf.readDouble()));

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }

    /** Swing cycle of an entity, by entity id. */
    public record SwingSeen(int entity, int cycle) implements class_8710 {
        public static final class_8710.class_9154<SwingSeen> TYPE =
                new class_8710.class_9154(BribelorMod.id("swing_seen"));
        public static final class_9139<class_2540, SwingSeen> CODEC = class_9139.method_56437(
                (buf, p) -> { buf.method_10804(p.entity); buf.method_10804(p.cycle); },
                buf -> new SwingSeen(buf.method_10816(), buf.method_10816()));

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }

    /** Chips at an impact point. At most 768 values of {@code points} are read
     *  back. */
    public record Chips(double x, double y, double z, float nx, float nz,
                        int state, float power, float[] points) implements class_8710 {
        public static final class_8710.class_9154<Chips> TYPE =
                new class_8710.class_9154(BribelorMod.id("chips"));
        /**
         * This codec is typed on class_9129 rather than class_2540, yet its writer and reader only
         * handle numeric fields.
         */
        public static final class_9139<class_9129, Chips> CODEC = class_9139.method_56437(
                (buf, p) -> {
                    buf.method_52940(p.x); buf.method_52940(p.y); buf.method_52940(p.z);
                    buf.method_52941(p.nx); buf.method_52941(p.nz);
                    buf.method_10804(p.state); buf.method_52941(p.power);
                    // The array length is written before the values so the reader knows how many
                    // floats follow.
                    buf.method_10804(p.points.length);
                    for (float f : p.points) buf.method_52941(f);
                },
                buf -> {
                    // Fields come back in the writer's order: three doubles, two floats, state,
                    // power, then the count.
                    double x = buf.readDouble(), y = buf.readDouble(), z = buf.readDouble();
                    float nx = buf.readFloat(), nz = buf.readFloat();
                    int state = buf.method_10816();
                    float power = buf.readFloat();
                    // The count is capped at 768, so a declared length of 1000 gives a 768-entry
                    // array and 768 float reads.
                    int n = Math.min(buf.method_10816(), 768);
                    float[] pts = new float[n];
                    for (int i = 0; i < n; i++) pts[i] = buf.readFloat();
                    return new Chips(x, y, z, nx, nz, state, power, pts);
                });

        /**
         * Returns the shared TYPE, so every Chips instance reports the same payload type.
         */
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }
}
