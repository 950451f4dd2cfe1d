// Stand-in for Minecraft's ModelTransformationMode (client.render.model.json.ModelTransformationMode): how a held item is shown.
package net.minecraft;

public enum class_811 {
    THIRD_PERSON_LEFT_HAND, THIRD_PERSON_RIGHT_HAND, field_4321, field_4322
}
