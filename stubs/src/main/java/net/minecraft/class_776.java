// Stand-in for Minecraft's BlockRenderManager (client.render.block.BlockRenderManager): the baked block models and their renderer.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.fabricmc.fabric.api.client.model.loading.v1.ModelLoadingPlugin;
import net.fabricmc.fabric.api.client.model.loading.v1.ModelModifier;
import net.fabricmc.fabric.api.event.Event;

/**
 * Models are baked on first request, one per block state (and one "inventory" model per block): a cube with
 * each face's sprite named after the block, then handed to every after-bake modifier of the registered
 * ModelLoadingPlugins, whose result is the model kept.
 */
public class class_776 {
    /** Per face in Direction order, four corners: vertex 0 at the texture's top left, counter-clockwise from outside. */
    static final int[][] CORNERS = {
            {0, 0, 1, 0, 0, 0, 1, 0, 0, 1, 0, 1}, {0, 1, 0, 0, 1, 1, 1, 1, 1, 1, 1, 0},
            {1, 1, 0, 1, 0, 0, 0, 0, 0, 0, 1, 0}, {0, 1, 1, 0, 0, 1, 1, 0, 1, 1, 1, 1},
            {0, 1, 0, 0, 0, 0, 0, 0, 1, 0, 1, 1}, {1, 1, 1, 1, 0, 1, 1, 0, 0, 1, 1, 0}};
    static final float[] FRAME_U = {0, 0, 1, 1}, FRAME_V = {0, 1, 1, 0};

    private final class_778 modelRenderer = new class_778();
    private final Map<class_2680, class_1087> models = new HashMap<>();
    private final Map<class_2248, class_1087> itemModels = new HashMap<>();
    private Event<ModelModifier.AfterBake> afterBake;

    public class_776() {}

    public class_1087 method_3349(class_2680 state) {
        // The game bakes every state's model during resource reload and only looks it up here,
        // instead of baking on first request.
        class_1087 model = models.get(state);
        if (model == null) models.put(state, model = bake(state, variant(state)));
        return model;
    }

    /** The block's item model: its default state's cube, baked as the "inventory" variant. */
    public class_1087 getItemModel(class_2248 block) {
        class_1087 model = itemModels.get(block);
        if (model == null) itemModels.put(block, model = bake(block.method_9564(), "inventory"));
        return model;
    }

    public class_778 method_3350() { return modelRenderer; }

    /** "axis=y,waterlogged=false": the state's properties by name; "" for none. */
    private static String variant(class_2680 state) {
        return state.getEntries().entrySet().stream().map(e -> e.getKey().getName() + "=" + e.getKey().nameOf(e.getValue()))
                .sorted().collect(Collectors.joining(","));
    }

    private class_1087 bake(class_2680 state, String variant) {
        class_2960 id = class_7923.field_41175.method_10221(state.method_26204());
        class_1091 modelId = new class_1091(id, variant);
        class_1087 model = cube(state, textures(id, variant, state.method_28498(class_2465.field_11459)));
        return modifiers().invoker().modifyModelAfterBake(model, () -> modelId);
    }

    /** The after-bake listeners, gathered from the plugins on first use. */
    private Event<ModelModifier.AfterBake> modifiers() {
        if (afterBake == null) {
            afterBake = Event.of(listeners -> (model, context) -> {
                for (ModelModifier.AfterBake l : listeners) model = l.modifyModelAfterBake(model, context);
                return model;
            });
            for (ModelLoadingPlugin plugin : ModelLoadingPlugin.REGISTERED) plugin.onInitializeModelLoader(() -> afterBake);
        }
        return afterBake;
    }

    /**
     * {end, side} texture ids. From the block's blockstates json when it has one (its variant's model's "end" and
     * "side", or "all"); else "ns:block/path" on every face, with "ns:block/path_top" on the ends of a block
     * with an axis.
     */
    private static String[] textures(class_2960 id, String variant, boolean pillar) {
        JsonObject states = json("assets/" + id.method_12836() + "/blockstates/" + id.method_12832() + ".json");
        if (states != null && states.has("variants")) {
            JsonObject variants = states.getAsJsonObject("variants");
            JsonElement v = variants.has(variant) ? variants.get(variant) : variants.has("") ? variants.get("")
                    : variants.entrySet().iterator().next().getValue();
            if (v.isJsonArray()) v = v.getAsJsonArray().get(0);
            class_2960 model = class_2960.parse(v.getAsJsonObject().get("model").getAsString());
            JsonObject json = json("assets/" + model.method_12836() + "/models/" + model.method_12832() + ".json");
            if (json != null && json.has("textures")) {
                JsonObject t = json.getAsJsonObject("textures");
                if (t.has("end") && t.has("side")) return new String[] {t.get("end").getAsString(), t.get("side").getAsString()};
                String all = t.has("all") ? t.get("all").getAsString() : t.entrySet().iterator().next().getValue().getAsString();
                return new String[] {all, all};
            }
        }
        String side = id.method_12836() + ":block/" + id.method_12832();
        return new String[] {pillar ? side + "_top" : side, side};
    }

    private static JsonObject json(String path) {
        try (InputStream in = class_776.class.getClassLoader().getResourceAsStream(path)) {
            return in == null ? null : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + path, e);
        }
    }

    /** The unit cube, upright, then turned so its ends lie on the state's axis (their UVs turn with them). */
    private static class_1087 cube(class_2680 state, String[] textures) {
        class_1058 end = class_1059.BLOCKS.getSprite(class_2960.parse(textures[0]));
        class_1058 side = class_1059.BLOCKS.getSprite(class_2960.parse(textures[1]));
        String axis = state.method_28498(class_2465.field_11459) ? class_2465.field_11459.name(state.method_11654(class_2465.field_11459)) : "";
        List<List<class_777>> faces = new ArrayList<>();
        for (int f = 0; f < 6; f++) faces.add(new ArrayList<>());
        for (int f = 0; f < 6; f++) {
            class_1058 sprite = f < 2 ? end : side;
            class_2350 d = class_2350.values()[f];
            int[] dir = turn(axis, d.method_10148(), d.method_10164(), d.method_10165(), false);
            class_2350 face = class_2350.method_10147(dir[0], dir[1], dir[2]);
            int[] data = new int[4 * class_777.STRIDE];
            for (int i = 0; i < 4; i++) {
                int[] c = turn(axis, CORNERS[f][i * 3], CORNERS[f][i * 3 + 1], CORNERS[f][i * 3 + 2], true);
                int o = i * class_777.STRIDE;
                data[o] = Float.floatToIntBits(c[0]);
                data[o + 1] = Float.floatToIntBits(c[1]);
                data[o + 2] = Float.floatToIntBits(c[2]);
                data[o + 3] = -1;
                data[o + 4] = Float.floatToIntBits(sprite.method_4580(FRAME_U[i]));
                data[o + 5] = Float.floatToIntBits(sprite.method_4570(FRAME_V[i]));
                data[o + 7] = (dir[0] * 127 & 0xFF) | (dir[1] * 127 & 0xFF) << 8 | (dir[2] * 127 & 0xFF) << 16;
            }
            faces.get(face.ordinal()).add(new class_777(data, face));
        }
        return new Cube(faces, side);
    }

    /**
     * Turns a corner of the unit cube (about its centre) or a direction so that up goes to the axis:
     * toward east for "x", toward south for "z".
     */
    private static int[] turn(String axis, int x, int y, int z, boolean corner) {
        int one = corner ? 1 : 0;
        return switch (axis) {
            case "x" -> new int[] {y, one - x, z};
            case "z" -> new int[] {x, one - z, y};
            default -> new int[] {x, y, z};
        };
    }

    /** A baked cube: quads per face, none unculled. */
    private record Cube(List<List<class_777>> faces, class_1058 particle) implements class_1087 {
        @Override
        public List<class_777> method_4707(class_2680 state, class_2350 face, class_5819 random) {
            // A null face always gives no quads here, unlike the game's baked models, which return
            // their unculled quads for a null face.
            return face == null ? List.of() : faces.get(face.ordinal());
        }

        @Override
        public class_1058 method_4711() { return particle; }
    }
}
