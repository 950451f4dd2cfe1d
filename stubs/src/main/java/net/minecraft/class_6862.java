// Stand-in for Minecraft's TagKey (registry.tag.TagKey): a named tag holding its members.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

public final class class_6862<T> {
    public final class_2960 id;
    /** The tag's members, filled when the stand-in's blocks and items are set up. */
    public final Set<T> values = new HashSet<>();

    public class_6862(class_2960 id) { this.id = id; }

    public static <T> class_6862<T> of(String path) { return new class_6862<>(class_2960.method_60655("minecraft", path)); }

    /**
     * The game's TagKey holds only a registry key and an id and has no member set; membership is
     * asked of a registry entry or state.
     */
    public boolean contains(T value) { return values.contains(value); }

    @Override public String toString() { return "#" + id; }
}
