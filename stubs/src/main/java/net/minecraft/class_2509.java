// Stand-in for Minecraft's NbtOps (nbt.NbtOps): DynamicOps over NBT tags.
package net.minecraft;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class class_2509 implements DynamicOps<class_2520> {
    public static final class_2509 field_11560 = new class_2509();

    protected class_2509() {}

    /**
     * Keeps the number's Java kind, where the game's ops make a double tag here and use createInt
     * and the like for other kinds.
     */
    @Override
    public class_2520 createNumeric(Number n) {
        byte type = switch (n) {
            case Byte b -> class_2520.BYTE;
            case Short s -> class_2520.SHORT;
            case Integer i -> class_2520.INT;
            case Long l -> class_2520.LONG;
            case Float f -> class_2520.FLOAT;
            default -> class_2520.DOUBLE;
        };
        return new class_2520.Num(type, n);
    }

    @Override
    public class_2520 createString(String s) {
        return new class_2520.Str(s);
    }

    @Override
    public class_2520 createList(List<class_2520> elements) {
        class_2499 list = new class_2499();
        list.addAll(elements);
        return list;
    }

    @Override
    public class_2520 createMap(Map<String, class_2520> entries) {
        class_2487 c = new class_2487();
        entries.forEach(c::method_10566);
        return c;
    }

    @Override
    public DataResult<Number> getNumberValue(class_2520 input) {
        return input instanceof class_2520.Num n ? DataResult.success(n.value()) : DataResult.error("Not a number: " + input);
    }

    @Override
    public DataResult<String> getStringValue(class_2520 input) {
        return input instanceof class_2520.Str s ? DataResult.success(s.value()) : DataResult.error("Not a string: " + input);
    }

    /** A list tag, or the elements of a byte, int or long array as numeric tags. */
    @Override
    public DataResult<List<class_2520>> getList(class_2520 input) {
        List<class_2520> out = new ArrayList<>();
        switch (input) {
            case class_2499 l -> out.addAll(l);
            case class_2520.ByteArr a -> { for (byte v : a.value()) out.add(createNumeric(v)); }
            case class_2520.IntArr a -> { for (int v : a.value()) out.add(createNumeric(v)); }
            case class_2520.LongArr a -> { for (long v : a.value()) out.add(createNumeric(v)); }
            default -> { return DataResult.error("Not a list: " + input); }
        }
        return DataResult.success(out);
    }

    @Override
    public DataResult<Map<String, class_2520>> getMap(class_2520 input) {
        if (!(input instanceof class_2487 c)) return DataResult.error("Not a map: " + input);
        Map<String, class_2520> out = new LinkedHashMap<>();
        for (String k : c.keys()) out.put(k, c.method_10580(k));
        return DataResult.success(out);
    }
}
