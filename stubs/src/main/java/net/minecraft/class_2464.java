// Stand-in for Minecraft's BlockRenderType (block.BlockRenderType): whether a block is drawn as a model.
package net.minecraft;

public enum class_2464 {
    INVISIBLE, field_11458
}
