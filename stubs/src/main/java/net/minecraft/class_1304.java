// Stand-in for Minecraft's EquipmentSlot (entity.EquipmentSlot): the main hand slot.
package net.minecraft;

public enum class_1304 {
    field_6173
}
