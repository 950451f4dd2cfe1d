// Stand-in for the game's frame renderer: the host's part of rendering run for real, with every vertex recorded instead of drawn.
package standin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_1007;
import net.minecraft.class_1058;
import net.minecraft.class_1059;
import net.minecraft.class_1087;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1921;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2464;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4604;
import net.minecraft.class_4608;
import net.minecraft.class_4696;
import net.minecraft.class_5819;
import net.minecraft.class_630;
import net.minecraft.class_638;
import net.minecraft.class_742;
import net.minecraft.class_746;
import net.minecraft.class_757;
import net.minecraft.class_761;
import net.minecraft.class_776;
import net.minecraft.class_7923;
import net.minecraft.class_898;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * One frame seen from the client player's eyes: the hurt tilt of the view, the blocks within RANGE of the camera
 * meshed through their models, every entity through its renderer, the AFTER_ENTITIES event, then the
 * first-person hands. World and entity vertices are camera-relative in world axes; the view tilt is kept apart,
 * as the game puts it in the projection.
 */
public final class Renderer {
    /** Blocks are meshed this far from the camera's block on each axis. */
    public static final int RANGE = 24;
    /** Entities are drawn when their box comes this close to the camera. */
    public static final double ENTITY_RANGE = 64;

    private final class_757 gameRenderer = new class_757();

    public Frame render(float tickDelta) {
        class_310 mc = class_310.method_1551();
        class_638 world = mc.field_1687;
        class_746 player = mc.field_1724;
        // the frame's partial tick, for whoever reads it while drawing; the ticks keep theirs
        float tickDeltaBefore = mc.method_60646().delta;
        mc.method_60646().delta = tickDelta;
        Recorder rec = new Recorder();

        // The camera always sits at the player's interpolated eye position and looks from there;
        // the game's camera can also be moved behind or in front of the player, which never
        // happens here.
        class_243 cam = new class_243(lerp(tickDelta, player.field_6038, player.method_23317()),
                lerp(tickDelta, player.field_5971, player.method_23318()) + player.method_23320() - player.method_23318(),
                lerp(tickDelta, player.field_5989, player.method_23321()));
        class_4184 camera = new class_4184(cam);
        class_4587 view = gameRenderer.renderWorld(tickDelta);
        Quaternionf tilt = view.method_23760().method_23761().getNormalizedRotation(new Quaternionf());

        // blocks
        class_776 blocks = mc.method_1541();
        class_5819 random = class_5819.method_43047();
        class_4587 ps = new class_4587();
        class_2338 c = class_2338.method_49638(cam);
        class_2338.class_2339 pos = new class_2338.class_2339();
        int bottom = world.method_31607(), top = bottom + world.method_31605();
        for (int y = Math.max(bottom, c.method_10264() - RANGE); y <= Math.min(top - 1, c.method_10264() + RANGE); y++)
            for (int z = c.method_10260() - RANGE; z <= c.method_10260() + RANGE; z++)
                for (int x = c.method_10263() - RANGE; x <= c.method_10263() + RANGE; x++) {
                    class_2680 state = world.method_8320(pos.method_10103(x, y, z));
                    // Any state of another render type is skipped, and fluids are never meshed,
                    // while the game's world renderer draws fluids through their own path; the
                    // frame holds only blocks meshed from their models.
                    if (state.method_26217() != class_2464.field_11458) continue;
                    class_1087 model = blocks.method_3349(state);
                    // blocks drawn through their own emitter (cut logs) are reported one by one
                    rec.owner = model.isVanillaAdapter() ? null : pos.method_10062();
                    ps.method_22903();
                    ps.method_22904(x - cam.field_1352, y - cam.field_1351, z - cam.field_1350);
                    // Each block is meshed on its own with its own translation, rather than built
                    // into section meshes as the game does, so a block's quads land in the
                    // recorder the moment it is visited.
                    blocks.method_3350().method_3374(world, model, state, pos, ps, rec.getBuffer(class_4696.method_23679(state)),
                            true, random, state.method_26190(pos), class_4608.field_21444);
                    ps.method_22909();
                }

        // entities
        class_898 dispatcher = mc.method_1561();
        class_4604 frustum = new class_4604(cam, ENTITY_RANGE);
        List<class_1297> drawn = new ArrayList<>();
        List<Frame.Pose> poses = new ArrayList<>();
        for (class_1297 e : world.method_18112()) {
            rec.owner = e;
            if (!dispatcher.render(e, world, cam, frustum, tickDelta, ps, rec)) continue;
            drawn.add(e);
            if (e instanceof class_742 p && dispatcher.method_3953(p) instanceof class_1007 r) {
                var m = r.method_4038();
                poses.add(new Frame.Pose(e.method_5628(), angles(m.field_3401), angles(m.field_27433), m.field_3391.field_3675,
                        r.heldItemTilt()));
            }
        }

        rec.owner = Recorder.AFTER_ENTITIES;
        WorldRenderEvents.AFTER_ENTITIES.invoker().afterEntities(new WorldRenderContext(camera, rec, ps));

        rec.owner = Recorder.HANDS;
        int handLight = class_761.method_23794(world, c);
        Set<class_1268> vanilla = dispatcher.getHeldItemRenderer().renderHands(player, tickDelta, view, rec, handLight);
        mc.method_60646().delta = tickDeltaBefore;
        return rec.frame(cam, drawn, poses, vanilla, tilt);
    }

    /** Only what is drawn after the entities (the world render event): its vertex count. Cheap enough for every tick. */
    public int afterEntities(float tickDelta) {
        class_746 player = class_310.method_1551().field_1724;
        Recorder rec = new Recorder();
        rec.owner = Recorder.AFTER_ENTITIES;
        WorldRenderEvents.AFTER_ENTITIES.invoker().afterEntities(new WorldRenderContext(new class_4184(player.method_33571()), rec, new class_4587()));
        int n = 0;
        for (Recorder.Buffer b : rec.buffers.values()) n += b.vertices.size();
        return n;
    }

    private static double lerp(float t, double a, double b) { return a + (b - a) * t; }

    private static float[] angles(class_630 part) { return new float[] {part.field_3654, part.field_3675, part.field_3674}; }

    /** What one frame drew. */
    public record Frame(
            /** quads per render layer name, everything drawn */
            Map<String, Integer> layerQuads,
            /** per block drawn through its own emitter (a cut log): its quads and the sprites on each face */
            Map<class_2338, Block> blocks,
            /** each entity drawn, in world order */
            List<Entity> entities,
            /** vertices drawn by AFTER_ENTITIES listeners (chips) */
            int afterEntitiesVertices,
            /** quads of the first-person hands */
            int handQuads,
            /** the hands whose first-person rendering ran (the others were cancelled) */
            Set<class_1268> handsByVanilla,
            /** every player's model pose after it was drawn */
            List<Pose> players,
            /** the view rotation from the game renderer's hurt tilt (and what mixins add to it) */
            Quaternionf viewTilt) {

        /** quads: the block's quads; faces: the sprite ids of its quads by the direction each quad looks. */
        public record Block(int quads, Map<class_2350, Set<String>> faces) {}

        /** topY: the highest vertex in world y (NaN without quads). */
        public record Entity(int id, String type, int quads, double topY) {}

        /** Arm angles {pitch, yaw, roll} in radians, the body yaw, and the held item's tilt in the hand (degrees). */
        public record Pose(int id, float[] rightArm, float[] leftArm, float bodyYaw, float itemTilt) {}

        /** The view tilt as x, y, z Euler angles in degrees. */
        public Vector3f viewTiltDegrees() {
            Vector3f v = viewTilt.getEulerAnglesXYZ(new Vector3f());
            return v.set(Math.toDegrees(v.x), Math.toDegrees(v.y), Math.toDegrees(v.z));
        }

        @Override
        public String toString() {
            StringBuilder s = new StringBuilder("frame: quads per layer " + layerQuads + "\n");
            blocks.forEach((p, b) -> {
                s.append("  block ").append(p.method_23854()).append(": ").append(b.quads).append(" quads;");
                b.faces.forEach((f, sprites) -> s.append(' ').append(FACES[f.ordinal()]).append(' ').append(sprites));
                s.append('\n');
            });
            for (Entity e : entities)
                s.append(String.format(Locale.ROOT, "  entity %d %s: %d quads, top y %.2f%n", e.id, e.type, e.quads, e.topY));
            for (Pose p : players)
                s.append(String.format(Locale.ROOT, "  player %d pose: right arm %s, left arm %s, body yaw %.1f, item tilt %.1f%n",
                        p.id, degrees(p.rightArm), degrees(p.leftArm), Math.toDegrees(p.bodyYaw), p.itemTilt));
            s.append("  after entities: ").append(afterEntitiesVertices).append(" vertices\n");
            s.append("  first-person hands: ").append(handQuads).append(" quads; main hand ")
                    .append(handsByVanilla.contains(class_1268.field_5808) ? "vanilla" : "cancelled").append(", off hand ")
                    .append(handsByVanilla.contains(class_1268.field_5810) ? "vanilla" : "cancelled").append('\n');
            Vector3f t = viewTiltDegrees();
            s.append(String.format(Locale.ROOT, "  view tilt (deg): x %.2f, y %.2f, z %.2f", t.x, t.y, t.z));
            return s.toString();
        }

        private static final String[] FACES = {"down", "up", "north", "south", "west", "east"};

        private static String degrees(float[] a) {
            return String.format(Locale.ROOT, "(%.1f, %.1f, %.1f)", Math.toDegrees(a[0]), Math.toDegrees(a[1]), Math.toDegrees(a[2]));
        }
    }

    /** Keeps every vertex per render layer, each tagged with what was being drawn (its owner). */
    private static final class Recorder implements class_4597 {
        static final Object AFTER_ENTITIES = "after entities", HANDS = "hands";
        Object owner;
        private final Map<class_1921, Buffer> buffers = new LinkedHashMap<>();

        @Override
        public class_4588 getBuffer(class_1921 layer) { return buffers.computeIfAbsent(layer, l -> new Buffer()); }

        private final class Buffer implements class_4588 {
            final List<Vertex> vertices = new ArrayList<>();
            Vertex last;

            /**
             * Only the y of each position is kept, for the entities' tops; x and z are dropped,
             * unlike the game's buffers, which store the full position.
             */
            @Override public class_4588 method_22912(float x, float y, float z) {
                vertices.add(last = new Vertex(owner, y));
                return this;
            }
            /**
             * Colour, overlay and light are ignored here, where the game's buffers write them into
             * the vertex; only UV and normal survive besides the height.
             */
            @Override public class_4588 method_1336(int r, int g, int b, int a) { return this; }
            @Override public class_4588 method_22913(float u, float v) { last.u = u; last.v = v; return this; }
            @Override public class_4588 method_60796(int u, int v) { return this; }
            @Override public class_4588 method_22921(int block, int sky) { return this; }
            @Override public class_4588 method_22914(float x, float y, float z) { last.normal.set(x, y, z); return this; }
        }

        /** A vertex's owner, height (for the entities' tops), UV and normal. */
        private static final class Vertex {
            final Object owner;
            final float y;
            float u, v;
            final Vector3f normal = new Vector3f();

            Vertex(Object owner, float y) { this.owner = owner; this.y = y; }
        }

        /** Groups each layer's vertices into quads of four and sums them up by owner. */
        Frame frame(class_243 cam, List<class_1297> drawn, List<Frame.Pose> poses, Set<class_1268> vanilla, Quaternionf tilt) {
            Map<String, Integer> layers = new TreeMap<>();
            Map<class_2338, Map<class_2350, Set<String>>> faces = new HashMap<>();
            Map<Object, Integer> quads = new HashMap<>();
            Map<Object, Double> tops = new HashMap<>();
            int afterEntities = 0;
            for (Map.Entry<class_1921, Buffer> e : buffers.entrySet()) {
                List<Vertex> vs = e.getValue().vertices;
                layers.merge(e.getKey().getName(), vs.size() / 4, Integer::sum);
                for (Vertex v : vs) {
                    if (v.owner == AFTER_ENTITIES) afterEntities++;
                    if (v.owner instanceof class_1297) tops.merge(v.owner, v.y + cam.field_1351, Math::max);
                }
                for (int i = 0; i + 3 < vs.size(); i += 4) {
                    Vertex v = vs.get(i);
                    quads.merge(v.owner, 1, Integer::sum);
                    if (v.owner instanceof class_2338 p) {
                        float u = 0, w = 0;
                        for (int k = 0; k < 4; k++) { u += vs.get(i + k).u / 4; w += vs.get(i + k).v / 4; }
                        class_1058 sprite = class_1059.BLOCKS.spriteAt(u, w);
                        class_2350 face = class_2350.method_10147(v.normal.x, v.normal.y, v.normal.z);
                        faces.computeIfAbsent(p, k -> new TreeMap<>()).computeIfAbsent(face, k -> new TreeSet<>())
                                .add(sprite == null ? "?" : sprite.getId().toString());
                    }
                }
            }
            Map<class_2338, Frame.Block> blocks = new TreeMap<>(Comparator.comparingLong(class_2338::method_10063));
            faces.forEach((p, f) -> blocks.put(p, new Frame.Block(quads.get(p), f)));
            List<Frame.Entity> entities = new ArrayList<>();
            for (class_1297 e : drawn)
                entities.add(new Frame.Entity(e.method_5628(), String.valueOf(class_7923.field_41177.method_10221(e.method_5864())),
                        quads.getOrDefault(e, 0), tops.getOrDefault(e, Double.NaN)));
            EnumSet<class_1268> hands = EnumSet.noneOf(class_1268.class);
            hands.addAll(vanilla);
            return new Frame(layers, blocks, entities, afterEntities, quads.getOrDefault(HANDS, 0), hands, poses, tilt);
        }
    }
}
