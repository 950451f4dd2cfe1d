// Stand-in for Minecraft's ItemEntity (entity.ItemEntity): a dropped stack that falls and lands on blocks.
package net.minecraft;

public class class_1542 extends class_1297 {
    private class_1799 stack = class_1799.field_8037;
    private int pickupDelay;

    public class_1542(class_1299<? extends class_1542> type, class_1937 world) { super(type, world); }

    /** A stack at the point with a small random push, mostly upward. */
    public class_1542(class_1937 world, double x, double y, double z, class_1799 stack) {
        // Up to 0.05 sideways and 0.25 up here; Minecraft uses up to 0.1 sideways and 0.2 up.
        this(world, x, y, z, stack, world.method_8409().method_43058() * 0.1 - 0.05, 0.25, world.method_8409().method_43058() * 0.1 - 0.05);
    }

    public class_1542(class_1937 world, double x, double y, double z, class_1799 stack, double vx, double vy, double vz) {
        this(class_1299.ITEM, world);
        method_5814(x, y, z);
        setVelocity(vx, vy, vz);
        this.stack = stack;
    }

    @Override protected void method_5693(class_2945.class_9222 builder) {}

    public class_1799 getStack() { return stack; }

    public void setStack(class_1799 stack) { this.stack = stack; }

    /**
     * 20 ticks here; Minecraft's default pickup delay is 10.
     */
    public void method_6988() { pickupDelay = 20; }

    /**
     * 0.05 here; Minecraft's item gravity is 0.04.
     */
    @Override protected double method_7490() { return 0.05; }

    /** Falls with gravity, lands on collision shapes and slides to a stop. */
    @Override
    public void method_5773() {
        super.method_5773();
        if (pickupDelay > 0) pickupDelay--;
        fall(0.95);
    }

    @Override
    protected void method_5652(class_2487 tag) {
        class_2487 item = new class_2487();
        item.method_10582("id", String.valueOf(class_7923.ITEM.method_10221(stack.method_7909())));
        item.method_10569("count", stack.method_7947());
        tag.method_10566("Item", item);
        tag.method_10569("PickupDelay", pickupDelay);
    }

    @Override
    protected void method_5749(class_2487 tag) {
        class_2487 item = tag.method_10562("Item");
        class_1792 it = class_7923.ITEM.get(class_2960.parse(item.method_10558("id")));
        stack = it == null ? class_1799.field_8037 : new class_1799(it, item.method_10550("count"));
        pickupDelay = tag.method_10550("PickupDelay");
    }

    @Override public String toString() { return super.toString() + "[" + stack + "]"; }
}
