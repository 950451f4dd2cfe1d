// Stand-in for Minecraft's BlockState (block.BlockState): a block with its property values, plus its codec.
package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_2680 extends class_4970.class_4971 {
    /** {Name: "ns:path", Properties: {name: value}}; parsed back through the block registry. */
    public static final Codec<class_2680> field_24734 = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, class_2680 state) {
            Map<String, T> out = new LinkedHashMap<>();
            out.put("Name", ops.createString(String.valueOf(class_7923.field_41175.method_10221(state.method_26204()))));
            Map<String, T> props = new LinkedHashMap<>();
            state.getEntries().forEach((p, v) -> props.put(p.getName(), ops.createString(p.nameOf(v))));
            if (!props.isEmpty()) out.put("Properties", ops.createMap(props));
            return DataResult.success(ops.createMap(out));
        }

        @Override
        public <T> DataResult<class_2680> parse(DynamicOps<T> ops, T input) {
            Map<String, T> map = ops.getMap(input).result().orElse(null);
            if (map == null) return DataResult.error("Not a block state: " + input);
            String name = map.get("Name") == null ? null : ops.getStringValue(map.get("Name")).result().orElse(null);
            if (name == null) return DataResult.error("No block name in " + input);
            class_2248 block = class_7923.field_41175.get(class_2960.parse(name));
            if (block == null) return DataResult.error("Unknown block " + name);
            class_2680 state = block.method_9564();
            if (map.get("Properties") == null) return DataResult.success(state);
            Map<String, T> props = ops.getMap(map.get("Properties")).result().orElse(Map.of());
            for (Map.Entry<String, T> e : props.entrySet()) {
                String value = ops.getStringValue(e.getValue()).result().orElse("");
                class_2680 next = state.withString(e.getKey(), value);
                // An unknown property name or a value that does not parse fails the whole parse
                // here, while the game's codec leaves that property at its default.
                if (next == null) return DataResult.error("Bad property " + e.getKey() + "=" + value + " for " + name);
                state = next;
            }
            return DataResult.success(state);
        }
    };

    /** Index in the state id list (Block.method_9507), set when the block is made. */
    int rawId;

    public class_2680(class_2248 block, Map<class_2769<?>, Comparable<?>> entries) { super(block, entries); }
}
