// Stand-in for Minecraft's EntityType (entity.EntityType): how an entity is made, its size and tracking, and the
// stand-in's vanilla types (player, item, pig).
package net.minecraft;

import standin.Pig;

public class class_1299<T extends class_1297> {
    public static final class_1299<class_1657> PLAYER = register("player",
            class_1300.<class_1657>method_5903((type, world) -> null, class_1311.field_17715).method_17687(0.6f, 1.8f).method_27299(32).method_27300(2));
    public static final class_1299<class_1542> ITEM = register("item",
            class_1300.<class_1542>method_5903(class_1542::new, class_1311.field_17715).method_17687(0.25f, 0.25f).method_27299(6).method_27300(20));
    public static final class_1299<Pig> PIG = register("pig",
            class_1300.<Pig>method_5903(Pig::new, class_1311.CREATURE).method_17687(0.9f, 0.9f).method_27299(10));

    private final class_4049<T> factory;
    private final class_1311 group;
    private final boolean fireImmune;
    private final float width, height;
    private final int trackingRange, trackingInterval;
    private final String name;

    private class_1299(class_4049<T> factory, class_1311 group, boolean fireImmune, float width, float height,
                       int trackingRange, int trackingInterval, String name) {
        this.factory = factory;
        this.group = group;
        this.fireImmune = fireImmune;
        this.width = width;
        this.height = height;
        this.trackingRange = trackingRange;
        this.trackingInterval = trackingInterval;
        this.name = name;
    }

    private static <T extends class_1297> class_1299<T> register(String path, class_1300<T> builder) {
        return class_2378.method_10230(class_7923.field_41177, class_2960.method_60655("minecraft", path), builder.method_5905(path));
    }

    /** A new entity of this type in the world, or null for a type not made that way (the player). */
    public T create(class_1937 world) { return factory.create(this, world); }

            public float getWidth() { return width; }

    public float getHeight() { return height; }

    /** How far, in chunks of 16 blocks, players track entities of this type. */
    public int getMaxTrackingRange() { return trackingRange; }

        public String getName() { return name; }

    @Override public String toString() { return String.valueOf(class_7923.field_41177.method_10221(this)); }

    /** EntityType.EntityFactory. */
    @FunctionalInterface
    public interface class_4049<T extends class_1297> {
        T create(class_1299<T> type, class_1937 world);
    }

    /** EntityType.Builder. */
    public static class class_1300<T extends class_1297> {
        private final class_4049<T> factory;
        private final class_1311 group;
        private boolean fireImmune;
        private float width = 0.6f, height = 1.8f;
        private int trackingRange = 5, trackingInterval = 3;

        private class_1300(class_4049<T> factory, class_1311 group) {
            this.factory = factory;
            this.group = group;
        }

        public static <T extends class_1297> class_1300<T> method_5903(class_4049<T> factory, class_1311 group) {
            return new class_1300<>(factory, group);
        }

        public class_1300<T> method_19947() { fireImmune = true; return this; }

        public class_1300<T> method_17687(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public class_1300<T> method_27299(int chunks) { trackingRange = chunks; return this; }

        public class_1300<T> method_27300(int ticks) { trackingInterval = ticks; return this; }

        public class_1299<T> method_5905(String name) {
            return new class_1299<>(factory, group, fireImmune, width, height, trackingRange, trackingInterval, name);
        }
    }
}
