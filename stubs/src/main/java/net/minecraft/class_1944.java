// Stand-in for Minecraft's LightType (world.LightType): sky or block light.
package net.minecraft;

public enum class_1944 { field_9284, field_9282 }
