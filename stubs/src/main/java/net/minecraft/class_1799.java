// Stand-in for Minecraft's ItemStack (item.ItemStack): an item, a count and the wear.
package net.minecraft;

import standin.Items;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(Items.AIR, 0);

    private final class_1792 item;
    private int count;
    private int damage;

    public class_1799(class_1935 item) { this(item, 1); }

    public class_1799(class_1935 item, int count) {
        this.item = item.asItem();
        this.count = count;
    }

    public boolean method_7960() { return item == Items.AIR || count <= 0; }

    public class_1792 method_7909() { return method_7960() ? Items.AIR : item; }

    public int method_7947() { return method_7960() ? 0 : count; }

    public void method_7933(int n) { count += n; }

    public int method_7914() { return item.getMaxCount(); }

    public int getDamage() { return damage; }

    public boolean method_31573(class_6862<class_1792> tag) { return tag.contains(method_7909()); }

    public float getMiningSpeedMultiplier(class_2680 state) { return method_7960() ? 1 : item.getMiningSpeed(state); }

    public boolean isSuitableFor(class_2680 state) { return !method_7960() && item.isSuitableFor(state); }

    /** Same item and same wear (the stand-in's only component). */
    public static boolean method_31577(class_1799 a, class_1799 b) {
        return a.method_7909() == b.method_7909() && a.damage == b.damage;
    }

    /** Wears the stack by amount; at its max damage one item breaks. Creative players' stacks do not wear. */
    public void method_7970(int amount, class_1309 entity, class_1304 slot) {
        // Every point wears here; in Minecraft Unbreaking can spare some.
        if (item.getMaxDamage() == 0 || method_7960() || entity instanceof class_1657 p && p.method_7337()) return;
        damage += amount;
        if (damage >= item.getMaxDamage()) {
            count--;
            damage = 0;
        }
    }

    /**
     * An empty stack gives a new object here; Minecraft returns the shared empty stack.
     */
    public class_1799 method_7972() {
        class_1799 copy = new class_1799(item, count);
        copy.damage = damage;
        return copy;
    }

    /** "3 oak_log". */
    @Override
    public String toString() {
        class_2960 id = class_7923.ITEM.method_10221(method_7909());
        return method_7947() + " " + (id == null ? "?" : id.method_12832());
    }
}
