// Stand-in for Minecraft's BlockEntityType (block.entity.BlockEntityType): a registered kind of block entity, named by its id.
package net.minecraft;

import com.mojang.datafixers.types.Type;

public class class_2591<T extends class_2586> {
    private class_2591() {}

    @Override public String toString() { return String.valueOf(class_7923.field_41181.method_10221(this)); }

    /** BlockEntityType.BlockEntityFactory. */
    @FunctionalInterface
    public interface class_5559<T extends class_2586> {
        T create(class_2338 pos, class_2680 state);
    }

    /** BlockEntityType.Builder: the blocks make their block entities themselves, so the factory and blocks are not kept. */
    public static final class class_2592<T extends class_2586> {
        private class_2592() {}

        public static <T extends class_2586> class_2592<T> method_20528(class_5559<? extends T> factory, class_2248... blocks) {
            return new class_2592<>();
        }

        /** The data fixer type is not used by the stand-in. */
        public class_2591<T> method_11034(Type<?> type) { return new class_2591<>(); }
    }
}
