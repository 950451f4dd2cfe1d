// Stand-in for Fabric API's RenderContext (renderer API): where a model emits its quads while a block is meshed.
package net.fabricmc.fabric.api.renderer.v1.render;

import net.fabricmc.fabric.api.renderer.v1.mesh.QuadEmitter;

public interface RenderContext {
    QuadEmitter getEmitter();
}
