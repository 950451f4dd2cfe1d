// Stand-in for Minecraft's EntityRenderDispatcher (client.render.entity.EntityRenderDispatcher): each entity's renderer, and drawing an entity with it.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;

public class class_898 {
    private final class_759 heldItemRenderer = new class_759();
    private final class_5617.class_5618 context = new class_5617.class_5618(heldItemRenderer);
    private final Map<class_1299<?>, class_897<?>> renderers = new HashMap<>();
    private class_1007 playerRenderer;

    public class_898() {}

    public class_759 getHeldItemRenderer() { return heldItemRenderer; }

    /** Players use the player renderer; other entities the renderer made from their type's registered factory, or null. */
    @SuppressWarnings("unchecked")
    public <E extends class_1297> class_897<? super E> method_3953(E entity) {
        if (entity instanceof class_742) {
            // One renderer serves every player; Minecraft keeps one per player model, with wide
            // and slim arms.
            if (playerRenderer == null) playerRenderer = new class_1007(context);
            return (class_897<? super E>) (class_897<?>) playerRenderer;
        }
        class_1299<?> type = entity.method_5864();
        class_897<?> r = renderers.get(type);
        // A type with no factory in Fabric's registry gets null and is never drawn; Minecraft
        // builds a renderer for every type when resources load.
        if (r == null && EntityRendererRegistry.get(type) != null) renderers.put(type, r = EntityRendererRegistry.get(type).create(context));
        return (class_897<? super E>) r;
    }

    /**
     * Draws the entity when it has a renderer that wants it in the frustum: the stack moved to its interpolated
     * position relative to the camera, lit by the light at that position. True when drawn.
     */
    public <E extends class_1297> boolean render(E entity, class_1920 view, class_243 camera, class_4604 frustum, float tickDelta,
                                              class_4587 ps, class_4597 consumers) {
        class_897<? super E> r = method_3953(entity);
        if (r == null || !r.method_3933(entity, frustum, camera.field_1352, camera.field_1351, camera.field_1350)) return false;
        double x = entity.field_6038 + (entity.method_23317() - entity.field_6038) * tickDelta;
        double y = entity.field_5971 + (entity.method_23318() - entity.field_5971) * tickDelta;
        double z = entity.field_5989 + (entity.method_23321() - entity.field_5989) * tickDelta;
        double eyes = entity.method_23320() - entity.method_23318();
        int light = class_761.method_23794(view, class_2338.method_49638(new class_243(x, y + eyes, z)));
        ps.method_22903();
        ps.method_22904(x - camera.field_1352, y - camera.field_1351, z - camera.field_1350);
        r.method_3936(entity, entity.method_36454(), tickDelta, ps, consumers, light);
        ps.method_22909();
        return true;
    }
}
