// Stand-in for Fabric API's RenderDataBlockEntity: a block entity that hands data to its block's model.
package net.fabricmc.fabric.api.blockview.v2;

public interface RenderDataBlockEntity {
    /** The data for the model, or null for none. */
    default Object getRenderData() { return null; }
}
