// Stand-in for Minecraft's DamageSources (entity.damage.DamageSources): the damage sources of a world.
package net.minecraft;

public class class_8109 {
    /** Hit by a falling block (or other falling thing) that is the attacker. */
    public class_1282 method_48798(class_1297 attacker) { return new class_1282("fallingBlock", attacker); }
}
