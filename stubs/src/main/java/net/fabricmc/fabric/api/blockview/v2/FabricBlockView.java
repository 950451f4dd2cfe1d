// Stand-in for Fabric API's FabricBlockView: block entity render data read through a block view.
package net.fabricmc.fabric.api.blockview.v2;

import net.minecraft.class_1922;
import net.minecraft.class_2338;

public interface FabricBlockView {
    /** The render data of the block entity at the position, or null when it has none. */
    default Object getBlockEntityRenderData(class_2338 pos) {
        return ((class_1922) this).method_8321(pos) instanceof RenderDataBlockEntity e ? e.getRenderData() : null;
    }
}
