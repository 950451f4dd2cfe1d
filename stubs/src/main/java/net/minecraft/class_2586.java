// Stand-in for Minecraft's BlockEntity (block.entity.BlockEntity): data kept with a block, saved as NBT.
package net.minecraft;

public class class_2586 {
    private final class_2591<?> type;
    protected class_1937 field_11863;
    protected final class_2338 field_11867;
    private class_2680 cachedState;

    public class_2586(class_2591<?> type, class_2338 pos, class_2680 state) {
        this.type = type;
        this.field_11867 = pos.method_10062();
        this.cachedState = state;
    }

    public class_2591<?> getType() { return type; }

    public void setWorld(class_1937 world) { field_11863 = world; }

    public class_2338 getPos() { return field_11867; }

    public class_2680 method_11010() { return cachedState; }

    public void setCachedState(class_2680 state) { cachedState = state; }

    /** The stand-in saves every block entity when the world is saved, so nothing is marked. */
    public void method_5431() {}

    protected void method_11007(class_2487 nbt, class_7225.class_7874 registries) {}

    protected void method_11014(class_2487 nbt, class_7225.class_7874 registries) {}

    /** The data a client gets with the block: none by default. */
    public class_2487 method_16887(class_7225.class_7874 registries) { return new class_2487(); }

    public final class_2487 method_58692(class_7225.class_7874 registries) {
        class_2487 nbt = new class_2487();
        method_11007(nbt, registries);
        return nbt;
    }

    /** The packet that brings a change to the clients, or null for none. */
    public class_2596<class_2602> method_38235() { return null; }

    /** The block entity as saved: its data plus its type id and position. */
    public class_2487 writeFull() {
        class_2487 nbt = method_58692(class_7923.LOOKUP);
        nbt.method_10582("id", String.valueOf(class_7923.field_41181.method_10221(type)));
        nbt.method_10569("x", field_11867.method_10263());
        nbt.method_10569("y", field_11867.method_10264());
        nbt.method_10569("z", field_11867.method_10260());
        return nbt;
    }

    /** Reads saved data, or an update packet's data, into this block entity. */
    public void readFull(class_2487 nbt) { method_11014(nbt, class_7923.LOOKUP); }
}
