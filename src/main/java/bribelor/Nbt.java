/*
 * Typed getters and Codec-based store/read for class_2487 tags. Each getter first asks
 * method_10573 whether the key holds the expected type code, and otherwise returns the caller's
 * fallback or an empty Optional, so a missing or wrongly typed key never reaches the accessor.
 * store and read pass values through Mojang Codecs with class_2509.field_11560 and quietly drop a
 * value whose encoding or parsing fails.
 */
package bribelor;

import com.mojang.serialization.Codec;

import java.util.Optional;

import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2509;
import net.minecraft.class_2520;

public final class Nbt {
    private Nbt() {}

    public static int getIntOr(class_2487 c, String key, int fallback) {
        // The fallback is returned when the key is absent or method_10573 rejects it under code
        // 99. The long, double, float and boolean getters below use the same code.
        return c.method_10573(key, 99) ? c.method_10550(key) : fallback;
    }

    public static long getLongOr(class_2487 c, String key, long fallback) {
        return c.method_10573(key, 99) ? c.method_10537(key) : fallback;
    }

    public static double getDoubleOr(class_2487 c, String key, double fallback) {
        return c.method_10573(key, 99) ? c.method_10574(key) : fallback;
    }

    public static float getFloatOr(class_2487 c, String key, float fallback) {
        return c.method_10573(key, 99) ? c.method_10583(key) : fallback;
    }

    public static boolean getBooleanOr(class_2487 c, String key, boolean fallback) {
        return c.method_10573(key, 99) ? c.method_10577(key) : fallback;
    }

    public static String getStringOr(class_2487 c, String key, String fallback) {
        return c.method_10573(key, 8) ? c.method_10558(key) : fallback;
    }

    public static class_2487 getCompoundOrEmpty(class_2487 c, String key) {
        // Unlike the getters above, this makes no presence check, so a missing key gives whatever
        // method_10562 itself returns.
        return c.method_10562(key);
    }

    public static class_2487 getCompoundOrEmpty(class_2499 list, int index) {
        return list.method_10602(index);
    }

    public static class_2499 getListOrEmpty(class_2487 c, String key) {
        class_2520 tag = c.method_10580(key);
        // Any tag that is not a class_2499, including a missing key, yields a new empty class_2499
        // that is never put into c, so adding to it leaves c unchanged.
        return tag instanceof class_2499 list ? list : new class_2499();
    }

    public static Optional<int[]> getIntArray(class_2487 c, String key) {
        // This returns an empty Optional rather than a fallback, so callers can tell a missing
        // array from an empty one.
        return c.method_10573(key, 11) ? Optional.of(c.method_10561(key)) : Optional.empty();
    }

    public static Optional<long[]> getLongArray(class_2487 c, String key) {
        return c.method_10573(key, 12) ? Optional.of(c.method_10565(key)) : Optional.empty();
    }

    public static Optional<byte[]> getByteArray(class_2487 c, String key) {
        return c.method_10573(key, 7) ? Optional.of(c.method_10547(key)) : Optional.empty();
    }

    public static Optional<String> getString(class_2487 c, String key) {
        return c.method_10573(key, 8) ? Optional.of(c.method_10558(key)) : Optional.empty();
    }

    public static <T> void store(class_2487 tag, String key, Codec<T> codec, T value) {
        // If encoding fails, result() is empty and any value already stored under key is left as
        // it was.
        codec.encodeStart(class_2509.field_11560, value).result()
            .ifPresent(t -> tag.method_10566(key, t));
    }

    public static <T> Optional<T> read(class_2487 tag, String key, Codec<T> codec) {
        // A missing key returns empty before the codec runs, and a value that fails to parse also
        // yields empty because result() discards the error.
        if (!tag.method_10545(key)) return Optional.empty();
        return codec.parse(class_2509.field_11560, tag.method_10580(key)).result();
    }
}
