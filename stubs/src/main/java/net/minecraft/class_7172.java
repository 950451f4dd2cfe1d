// Stand-in for Minecraft's SimpleOption (client.option.SimpleOption): a named value cycled through its choices.
package net.minecraft;

import com.mojang.serialization.Codec;

import java.util.List;
import java.util.function.Consumer;

public final class class_7172<T> {
    private final String key;
    private final class_7277<T> tooltip;
    private final class_7303<T> valueText;
    private final class_7173<T> callbacks;
    private final Consumer<T> changed;
    private T value;

    public class_7172(String key, class_7277<T> tooltip, class_7303<T> valueText, class_7173<T> callbacks,
                      T initial, Consumer<T> changed) {
        this.key = key;
        this.tooltip = tooltip;
        this.valueText = valueText;
        this.callbacks = callbacks;
        this.value = initial;
        this.changed = changed;
    }

    /** An ON/OFF option. */
    public static class_7172<Boolean> method_41750(String key, class_7277<Boolean> tooltip, boolean initial,
                                                   Consumer<Boolean> changed) {
        // Shows the literal text ON or OFF, where the game uses its translated on and off texts.
        return new class_7172<>(key, tooltip, (text, v) -> class_2561.method_43470(v ? "ON" : "OFF"),
                new class_7173<>(List.of(true, false), null), initial, changed);
    }

    /** The same tooltip whatever the value. */
    public static <T> class_7277<T> method_42717(class_2561 text) { return value -> text; }

    /** Sets the value; the change callback runs only when it differs. */
    public void setValue(T v) {
        if (v.equals(value)) return;
        value = v;
        changed.accept(v);
    }

    /** Moves to the next potential value, wrapping around after the last. */
    public void cycle() {
        List<T> values = callbacks.values;
        setValue(values.get((values.indexOf(value) + 1) % values.size()));
    }

    /** The option's label: "<translated option text>: <value text>". */
    public class_2561 text() {
        class_2561 name = class_2561.method_43471(key);
        return class_2561.method_43470(name.getString() + ": " + valueText.toString(name, value).getString());
    }

    public class_2561 tooltip() { return tooltip.apply(value); }

    public interface class_7277<T> {
        class_2561 apply(T value);
    }

    public interface class_7303<T> {
        class_2561 toString(class_2561 optionText, T value);
    }

    /** Choices from a fixed list; the codec is what the game saves the option with, which the stand-in never does. */
    public static final class class_7173<T> {
        final List<T> values;

        public class_7173(List<T> values, Codec<T> codec) { this.values = values; }
    }
}
