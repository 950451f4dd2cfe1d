// Stand-in for Minecraft's NbtCompound (nbt.NbtCompound): named tags; getters give 0/""/empty on a missing key or wrong type.
package net.minecraft;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class class_2487 implements class_2520 {
    private final Map<String, class_2520> entries = new LinkedHashMap<>();

    public Set<String> keys() {
        return entries.keySet();
    }

    public class_2520 method_10566(String key, class_2520 value) {
        return entries.put(key, value);
    }

    public class_2520 method_10580(String key) {
        return entries.get(key);
    }

    public boolean method_10545(String key) {
        return entries.containsKey(key);
    }

    public boolean method_10573(String key, int type) {
        class_2520 e = entries.get(key);
        if (e == null) return false;
        return e.type() == type || type == NUMERIC && e instanceof Num;
    }

    public void method_10567(String key, byte value) {
        entries.put(key, new Num(BYTE, value));
    }

    public void method_10569(String key, int value) {
        entries.put(key, new Num(INT, value));
    }

    public void method_10544(String key, long value) {
        entries.put(key, new Num(LONG, value));
    }

    public void method_10548(String key, float value) {
        entries.put(key, new Num(FLOAT, value));
    }

    public void method_10549(String key, double value) {
        entries.put(key, new Num(DOUBLE, value));
    }

    public void method_10556(String key, boolean value) {
        method_10567(key, (byte) (value ? 1 : 0));
    }

    public void method_10582(String key, String value) {
        entries.put(key, new Str(value));
    }

    public void method_10539(String key, int[] value) {
        entries.put(key, new IntArr(value));
    }

    private Number number(String key) {
        return entries.get(key) instanceof Num n ? n.value() : 0;
    }

    public byte method_10571(String key) {
        return number(key).byteValue();
    }

    public int method_10550(String key) {
        return number(key).intValue();
    }

    public long method_10537(String key) {
        return number(key).longValue();
    }

    public float method_10583(String key) {
        return number(key).floatValue();
    }

    public double method_10574(String key) {
        return number(key).doubleValue();
    }

    public boolean method_10577(String key) {
        return method_10571(key) != 0;
    }

    public String method_10558(String key) {
        return entries.get(key) instanceof Str s ? s.value() : "";
    }

    public byte[] method_10547(String key) {
        return entries.get(key) instanceof ByteArr a ? a.value() : new byte[0];
    }

    public int[] method_10561(String key) {
        return entries.get(key) instanceof IntArr a ? a.value() : new int[0];
    }

    public long[] method_10565(String key) {
        return entries.get(key) instanceof LongArr a ? a.value() : new long[0];
    }

    /** The compound under key, or a new empty one (not put) when missing or of another type. */
    public class_2487 method_10562(String key) {
        return entries.get(key) instanceof class_2487 c ? c : new class_2487();
    }

    @Override
    public byte type() {
        return COMPOUND;
    }

    @Override
    public class_2487 copy() {
        class_2487 c = new class_2487();
        entries.forEach((k, v) -> c.entries.put(k, v.copy()));
        return c;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, class_2520> e : entries.entrySet()) {
            out.writeByte(e.getValue().type());
            out.writeUTF(e.getKey());
            e.getValue().write(out);
        }
        out.writeByte(0);
    }

    /**
     * Reads with no nesting-depth or size tracking, where the game's NBT reader counts both and
     * fails past its limits.
     */
    static class_2487 read(DataInput in) throws IOException {
        class_2487 c = new class_2487();
        for (byte type = in.readByte(); type != 0; type = in.readByte()) {
            String key = in.readUTF();
            c.entries.put(key, class_2520.read(type, in));
        }
        return c;
    }

    /** Writes this compound as a whole file body: type id, empty root name, payload. */
    public void writeRoot(DataOutput out) throws IOException {
        out.writeByte(COMPOUND);
        out.writeUTF("");
        write(out);
    }

    /** Reads what {@link #writeRoot} wrote. */
    public static class_2487 readRoot(DataInput in) throws IOException {
        if (in.readByte() != COMPOUND) throw new IOException("Root tag is not a compound");
        in.readUTF();
        return read(in);
    }

    /**
     * Prints the map's key=value form, not the game's SNBT text.
     */
    @Override
    public String toString() {
        return entries.toString();
    }
}
