// Stand-in for Minecraft's DamageSource (entity.damage.DamageSource): what hurt an entity, and which entity did.
package net.minecraft;

public record class_1282(String name, class_1297 attacker) {
    @Override public String toString() { return name + (attacker != null ? " by " + attacker : ""); }
}
