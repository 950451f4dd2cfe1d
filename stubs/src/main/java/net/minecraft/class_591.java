// Stand-in for Minecraft's PlayerEntityModel (client.render.entity.model.PlayerEntityModel): the biped model players use.
package net.minecraft;

public class class_591<T extends class_1309> extends class_572<T> {
    public class_591() {}
}
