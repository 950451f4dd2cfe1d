// Stand-in for Minecraft's Arm (util.Arm).
package net.minecraft;

public enum class_1306 {
    field_6182, field_6183;

    public class_1306 getOpposite() { return this == field_6182 ? field_6183 : field_6182; }
}
