// Stand-in for Minecraft's NbtElement (nbt.NbtElement): a tag with its type id, a copy, and binary write/read.
package net.minecraft;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public interface class_2520 {
    /** The game's tag type ids; 99 in a contains check means any numeric type. */
    byte BYTE = 1, SHORT = 2, INT = 3, LONG = 4, FLOAT = 5, DOUBLE = 6, BYTE_ARRAY = 7, STRING = 8, LIST = 9,
            COMPOUND = 10, INT_ARRAY = 11, LONG_ARRAY = 12, NUMERIC = 99;

    byte type();

    class_2520 copy();

    /** Writes the payload only (no type id, no name). */
    void write(DataOutput out) throws IOException;

    static class_2520 read(byte type, DataInput in) throws IOException {
        return switch (type) {
            case BYTE -> new Num(BYTE, in.readByte());
            case SHORT -> new Num(SHORT, in.readShort());
            case INT -> new Num(INT, in.readInt());
            case LONG -> new Num(LONG, in.readLong());
            case FLOAT -> new Num(FLOAT, in.readFloat());
            case DOUBLE -> new Num(DOUBLE, in.readDouble());
            case BYTE_ARRAY -> {
                byte[] a = new byte[in.readInt()];
                in.readFully(a);
                yield new ByteArr(a);
            }
            case STRING -> new Str(in.readUTF());
            case LIST -> class_2499.read(in);
            case COMPOUND -> class_2487.read(in);
            case INT_ARRAY -> {
                int[] a = new int[in.readInt()];
                for (int i = 0; i < a.length; i++) a[i] = in.readInt();
                yield new IntArr(a);
            }
            case LONG_ARRAY -> {
                long[] a = new long[in.readInt()];
                for (int i = 0; i < a.length; i++) a[i] = in.readLong();
                yield new LongArr(a);
            }
            // Type 0 also throws here, where the game reads it as its end tag.
            default -> throw new IOException("Unknown NBT type " + type);
        };
    }

    /** A numeric tag (byte, short, int, long, float or double); value is of the matching Java kind. */
    record Num(byte type, Number value) implements class_2520 {
        @Override
        public class_2520 copy() {
            return this;
        }

        @Override
        public void write(DataOutput out) throws IOException {
            switch (type) {
                case BYTE -> out.writeByte(value.byteValue());
                case SHORT -> out.writeShort(value.shortValue());
                case INT -> out.writeInt(value.intValue());
                case LONG -> out.writeLong(value.longValue());
                case FLOAT -> out.writeFloat(value.floatValue());
                default -> out.writeDouble(value.doubleValue());
            }
        }
    }

    record Str(String value) implements class_2520 {
        @Override
        public byte type() {
            return STRING;
        }

        @Override
        public class_2520 copy() {
            return this;
        }

        @Override
        public void write(DataOutput out) throws IOException {
            out.writeUTF(value);
        }
    }

    record ByteArr(byte[] value) implements class_2520 {
        @Override
        public byte type() {
            return BYTE_ARRAY;
        }

        @Override
        public class_2520 copy() {
            return new ByteArr(value.clone());
        }

        @Override
        public void write(DataOutput out) throws IOException {
            out.writeInt(value.length);
            out.write(value);
        }
    }

    record IntArr(int[] value) implements class_2520 {
        @Override
        public byte type() {
            return INT_ARRAY;
        }

        @Override
        public class_2520 copy() {
            return new IntArr(value.clone());
        }

        @Override
        public void write(DataOutput out) throws IOException {
            out.writeInt(value.length);
            for (int v : value) out.writeInt(v);
        }
    }

    record LongArr(long[] value) implements class_2520 {
        @Override
        public byte type() {
            return LONG_ARRAY;
        }

        @Override
        public class_2520 copy() {
            return new LongArr(value.clone());
        }

        @Override
        public void write(DataOutput out) throws IOException {
            out.writeInt(value.length);
            for (long v : value) out.writeLong(v);
        }
    }
}
