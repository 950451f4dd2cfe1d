// Stand-in for Minecraft's RenderLayer (client.render.RenderLayer): named layers, one object per layer.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_1921 {
    private static final class_1921 SOLID = new class_1921("solid"), CUTOUT_MIPPED = new class_1921("cutout_mipped"),
            CUTOUT = new class_1921("cutout"), TRANSLUCENT = new class_1921("translucent"),
            TRANSLUCENT_MOVING_BLOCK = new class_1921("translucent_moving_block");
    private static final Map<class_2960, class_1921> ENTITY_CUTOUT = new HashMap<>();

    private final String name;

    private class_1921(String name) { this.name = name; }

    public static class_1921 method_23577() { return SOLID; }
    public static class_1921 method_23579() { return CUTOUT_MIPPED; }
    public static class_1921 method_23581() { return CUTOUT; }
    public static class_1921 method_23583() { return TRANSLUCENT; }
    public static class_1921 method_29380() { return TRANSLUCENT_MOVING_BLOCK; }

    /** One layer per texture. */
    public static class_1921 method_23576(class_2960 texture) {
        // Each layer made here is named after its texture, as
        // entity_cutout(minecraft:textures/entity/pig.png), whereas in Minecraft all of these
        // layers share the name entity_cutout.
        return ENTITY_CUTOUT.computeIfAbsent(texture, t -> new class_1921("entity_cutout(" + t + ")"));
    }

    public String getName() { return name; }

    @Override public String toString() { return name; }
}
