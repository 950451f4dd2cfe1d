// Stand-in for Minecraft's LivingEntity (entity.LivingEntity): health, a main hand, and falling with gravity.
package net.minecraft;

public abstract class class_1309 extends class_1297 {
    private float health = getMaxHealth();
    private class_1799 mainHand = class_1799.field_8037;
    private float damageTiltYaw;
    /** The body's yaw (it follows the head's), now and at the start of the tick. */
    public float field_6283, field_6220;
    /** Ticks left of the hurt effect, and its length. */
    public int field_6235, field_6254;

    protected class_1309(class_1299<? extends class_1309> type, class_1937 world) { super(type, world); }

    /**
     * Fixed at 20 for every entity here; Minecraft reads the max-health attribute, which is 10 for
     * a pig.
     */
    public float getMaxHealth() { return 20; }

    public float getHealth() { return health; }

    public void setHealth(float health) { this.health = Math.clamp(health, 0, getMaxHealth()); }

    public class_1799 method_6047() { return mainHand; }

    public void setMainHandStack(class_1799 stack) { mainHand = stack; }

    /** The stand-in's entities hold nothing in the off hand. */
    public class_1799 method_6079() { return class_1799.field_8037; }

    /** Where the last hit came from, in degrees relative to the entity's yaw (0 without an attacker). */
    public float method_48567() { return damageTiltYaw; }

    public class_1306 method_6068() { return class_1306.field_6183; }

    @Override public boolean method_5805() { return super.method_5805() && health > 0; }

    /** Takes the damage off the health; at 0 the entity dies. */
    @Override
    public boolean method_5643(class_1282 source, float amount) {
        // No armor or cooldown between hits here; in Minecraft a hit during the cooldown after
        // another deals only the excess.
        if (!method_5805() || amount <= 0) return false;
        class_1297 by = source.attacker();
        damageTiltYaw = by == null ? 0 : (float) (Math.toDegrees(Math.atan2(by.method_23321() - method_23321(),
                by.method_23317() - method_23317())) - method_36454());
        field_6254 = field_6235 = 20;
        setHealth(health - amount);
        if (health <= 0) onDeath(source);
        return true;
    }

    /** Dies: an animal's body is removed (a player stays, dead). */
    protected void onDeath(class_1282 source) { method_31472(); }

    @Override public boolean method_5863() { return !isRemoved(); }

    @Override public boolean method_5810() { return method_5805(); }

    /**
     * 0.1 here; Minecraft's living entities fall with 0.08.
     */
    @Override protected double method_7490() { return 0.1; }

    /** Falls with gravity and slows with drag, more on the ground. */
    @Override
    public void method_5773() {
        super.method_5773();
        field_6220 = field_6283;
        field_6283 = method_36454();
        if (field_6235 > 0) field_6235--;
        fall(0.9);
    }

    @Override
    protected void method_5652(class_2487 tag) { tag.method_10548("Health", health); }

    @Override
    protected void method_5749(class_2487 tag) { if (tag.method_10545("Health")) setHealth(tag.method_10583("Health")); }
}
