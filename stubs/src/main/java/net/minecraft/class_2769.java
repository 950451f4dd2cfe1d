// Stand-in for Minecraft's Property (state.property.Property): a named block state property with its values.
package net.minecraft;

import java.util.List;
import java.util.Optional;

/**
 * Compared by identity here, whereas the game's Property equals another with the same type, name
 * and values.
 */
public abstract class class_2769<T extends Comparable<T>> {
    private final String name;
    private final List<T> values;

    protected class_2769(String name, List<T> values) {
        this.name = name;
        this.values = values;
    }

    public String getName() { return name; }

    public List<T> getValues() { return values; }

    /** The value as written in NBT and in a state's text. */
    public abstract String name(T value);

    /** The value written as text, or empty when it is none of this property's values. */
    public Optional<T> parse(String text) {
        for (T v : values) if (name(v).equals(text)) return Optional.of(v);
        return Optional.empty();
    }

    /** name() for a value known to be one of this property's. */
    @SuppressWarnings("unchecked")
    public String nameOf(Comparable<?> value) { return name((T) value); }

    @Override
    public String toString() { return getClass().getSimpleName() + "{name=" + name + ", values=" + values + "}"; }
}
