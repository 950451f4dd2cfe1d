// Stand-in for Minecraft's EnumProperty (state.property.EnumProperty): the constants of an enum, each with its written name.
package net.minecraft;

import java.util.List;

public class class_2754<E extends Enum<E>> extends class_2769<E> {
    private final List<String> names;

    protected class_2754(String name, Class<E> type, List<String> names) {
        super(name, List.of(type.getEnumConstants()));
        this.names = names;
    }

    /** names: the written name of each constant, in ordinal order. */
    public static <E extends Enum<E>> class_2754<E> of(String name, Class<E> type, String... names) {
        return new class_2754<>(name, type, List.of(names));
    }

    /**
     * Names come from the list passed to of; the game's property asks each constant's asString.
     */
    @Override public String name(E value) { return names.get(value.ordinal()); }
}
