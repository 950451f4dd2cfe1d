// Stand-in for Minecraft's EntityType (entity.EntityType): how an entity is made, its size and tracking range; the player, item and pig types.
package net.minecraft;

import standin.Pig;

public class class_1299<T extends class_1297> {
    public static final class_1299<class_1657> PLAYER = register("player",
            class_1300.<class_1657>method_5903((type, world) -> null, class_1311.field_17715).method_17687(0.6f, 1.8f).method_27299(32));
    public static final class_1299<class_1542> ITEM = register("item",
            class_1300.<class_1542>method_5903(class_1542::new, class_1311.field_17715).method_17687(0.25f, 0.25f).method_27299(6));
    public static final class_1299<Pig> PIG = register("pig",
            class_1300.<Pig>method_5903(Pig::new, class_1311.CREATURE).method_17687(0.9f, 0.9f).method_27299(10));

    private final class_4049<T> factory;
    private final float width, height;
    private final int trackingRange;

    private class_1299(class_4049<T> factory, float width, float height, int trackingRange) {
        this.factory = factory;
        this.width = width;
        this.height = height;
        this.trackingRange = trackingRange;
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

    @Override public String toString() { return String.valueOf(class_7923.field_41177.method_10221(this)); }

    /** EntityType.EntityFactory. */
    @FunctionalInterface
    public interface class_4049<T extends class_1297> {
        T create(class_1299<T> type, class_1937 world);
    }

    /** EntityType.Builder; the spawn group, fire immunity and tracking interval are taken but not used. */
    public static class class_1300<T extends class_1297> {
        private final class_4049<T> factory;
        private float width = 0.6f, height = 1.8f;
        private int trackingRange = 5;

        private class_1300(class_4049<T> factory) {
            this.factory = factory;
        }

        public static <T extends class_1297> class_1300<T> method_5903(class_4049<T> factory, class_1311 group) {
            return new class_1300<>(factory);
        }

        public class_1300<T> method_19947() { return this; }

        public class_1300<T> method_17687(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public class_1300<T> method_27299(int chunks) { trackingRange = chunks; return this; }

        public class_1300<T> method_27300(int ticks) { return this; }

        public class_1299<T> method_5905(String name) {
            return new class_1299<>(factory, width, height, trackingRange);
        }
    }
}
