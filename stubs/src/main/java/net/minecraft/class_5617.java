// Stand-in for Minecraft's EntityRendererFactory (client.render.entity.EntityRendererFactory): makes an entity type's renderer.
package net.minecraft;

@FunctionalInterface
public interface class_5617<T extends class_1297> {
    class_897<T> create(class_5618 context);

    /** EntityRendererFactory.Context: what a renderer is made with. */
    final class class_5618 {
        private final class_759 heldItemRenderer;

        public class_5618(class_759 heldItemRenderer) { this.heldItemRenderer = heldItemRenderer; }

        public class_759 getHeldItemRenderer() { return heldItemRenderer; }
    }
}
