/*
 * Defines two payload records for trees. Shape sends a tree id, an origin block, a position, two
 * floats and a Body. Event sends a tree id with an event kind and a strength. Each record pairs a
 * static TYPE with a CODEC whose writer and reader mirror each other field by field.
 */
package bribelor.net;

import bribelor.Body;
import bribelor.BribelorMod;

import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/** Tree network payloads (shape / events). The chopping payloads
 *  ({@link ChopPayloads}) live separately. */
public final class TreePayloads {
    private TreePayloads() {}

    /** The body of a tree, with its origin block and position. */
    public record Shape(int id, class_2338 origin, double px, double py,
                        double pz, float fx, float fz, Body body) implements class_8710 {
        public static final class_8710.class_9154<Shape> TYPE =
                new class_8710.class_9154(BribelorMod.id("tree_shape"));
        public static final class_9139<class_9129, Shape> CODEC = class_9139.method_56437(
                (buf, p) -> {
                    buf.method_10804(p.id);
                    buf.method_10807(p.origin);
                    buf.method_52940(p.px); buf.method_52940(p.py); buf.method_52940(p.pz);
                    buf.method_52941(p.fx); buf.method_52941(p.fz);
                    // The Body is written last, and the reader calls Body.read after the seven
                    // fixed fields, so Body.write and Body.read must agree on their own layout.
                    p.body.write(buf);
                },
                buf -> new Shape(buf.method_10816(), buf.method_10811(),
                        buf.readDouble(), buf.readDouble(), buf.readDouble(),
                        buf.readFloat(), buf.readFloat(), Body.read(buf)));

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }

    /** Tree events of a given kind, by tree id. */
    public record Event(int id, byte kind, float strength) implements class_8710 {
        /**
         * These are the kind values carried in the kind byte; the reader does not check that an
         * incoming byte is one of the three.
         */
        public static final byte CRACK = 0;
        public static final byte IMPACT = 1;
        public static final byte BREAK_UP = 2;
        public static final class_8710.class_9154<Event> TYPE =
                new class_8710.class_9154(BribelorMod.id("tree_event"));
        public static final class_9139<class_2540, Event> CODEC = class_9139.method_56437(
                (buf, p) -> {
                    buf.method_10804(p.id);
                    // The kind travels as one byte via method_52997 and comes back through
                    // readByte.
                    buf.method_52997(p.kind);
                    buf.method_52941(p.strength);
                },
                buf -> new Event(buf.method_10816(), buf.readByte(), buf.readFloat()));

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }

}
