// Stand-in for Minecraft's EquipmentSlot (entity.EquipmentSlot): the hand slots.
package net.minecraft;

public enum class_1304 {
    field_6173, OFFHAND
}
