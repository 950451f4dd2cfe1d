// Stand-in for Minecraft's IntProperty (state.property.IntProperty): the integers min..max.
package net.minecraft;

import java.util.List;
import java.util.stream.IntStream;

public class class_2758 extends class_2769<Integer> {
    protected class_2758(String name, int min, int max) { super(name, IntStream.rangeClosed(min, max).boxed().toList()); }

    /**
     * Unchecked here; the game throws for a negative min or a max not above min.
     */
    public static class_2758 of(String name, int min, int max) { return new class_2758(name, min, max); }

    @Override public String name(Integer value) { return value.toString(); }
}
