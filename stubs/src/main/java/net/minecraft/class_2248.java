// Stand-in for Minecraft's Block (block.Block): states, state ids, drops, breaking and the block's item.
package net.minecraft;

import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.List;

public class class_2248 extends class_4970 implements class_1935 {
    public static final MapCodec<class_2248> CODEC = method_54094(class_2248::new);
    /** Every state of every block made so far, by raw id. */
    private static final List<class_2680> STATE_IDS = new ArrayList<>();

    protected final class_2689<class_2248, class_2680> field_10647;
    private class_2680 defaultState;
    /** The block's item (set when the stand-in's Blocks registers one); none means the air item. */
    class_1792 item;
    /** Render layer the client draws the block in: "solid", "cutout_mipped", "cutout" or "translucent". */
    public String renderLayer = "solid";

    public class_2248(class_2251 settings) {
        super(settings);
        class_2689.class_2690<class_2248, class_2680> builder = new class_2689.class_2690<>(this);
        method_9515(builder);
        field_10647 = builder.build(class_2680::new);
        defaultState = field_10647.method_11664();
        for (class_2680 s : field_10647.getStates()) {
            s.rawId = STATE_IDS.size();
            STATE_IDS.add(s);
        }
    }

    @Override
    protected MapCodec<? extends class_2248> method_53969() { return CODEC; }

    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {}

    public final class_2680 method_9564() { return defaultState; }

    protected final void method_9590(class_2680 state) { defaultState = state; }

    public static int method_9507(class_2680 state) { return state.rawId; }

    /** The state with that raw id, or air's default state for an unknown id. */
    public static class_2680 method_9531(int id) {
        return id >= 0 && id < STATE_IDS.size() ? STATE_IDS.get(id) : class_2246.field_10124.method_9564();
    }

    @Override
    public class_1792 asItem() { return item != null ? item : class_2246.field_10124.item; }

    /** The block's own item, or nothing for air and item-less blocks. */
    public static List<class_1799> method_9609(class_2680 state, class_3218 world, class_2338 pos, class_2586 blockEntity,
                                               class_1297 entity, class_1799 tool) {
        // Minecraft works out drops from the block's loot table instead.
        class_1799 stack = new class_1799(state.method_26204());
        return stack.method_7960() ? List.of() : List.of(stack);
    }

    /** Spawns the drops as item entities at the block centre, on a server world with tile drops on. */
    public static void method_9511(class_2680 state, class_1937 world, class_2338 pos, class_2586 blockEntity,
                                   class_1297 entity, class_1799 tool) {
        if (!(world instanceof class_3218 server) || !world.method_8450().method_8355(class_1928.field_19392)) return;
        for (class_1799 stack : method_9609(state, server, pos, blockEntity, entity, tool)) {
            // The item is placed exactly at the centre, while Minecraft adds a small random offset
            // and velocity to dropped items.
            class_1542 item = new class_1542(world, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, stack);
            item.method_6988();
            world.method_8649(item);
        }
    }

    /** A player broke the block (before it is removed): the break particles and sound. */
    public class_2680 onBreak(class_1937 world, class_2338 pos, class_2680 state, class_1657 player) {
        // Minecraft's onBreak also angers piglins for guarded blocks and emits a block-destroy
        // game event.
        method_33614(world, player, pos, state);
        return state;
    }

    protected void method_33614(class_1937 world, class_1657 player, class_2338 pos, class_2680 state) {
        world.method_8444(player, 2001, pos, method_9507(state));
    }

    /** A player harvested the block: it drops with the player's tool. */
    public void method_9556(class_1937 world, class_1657 player, class_2338 pos, class_2680 state, class_2586 blockEntity, class_1799 tool) {
        // Minecraft also counts the mined-block statistic here, before adding the exhaustion.
        player.method_7322(0.005F);
        method_9511(state, world, pos, blockEntity, player, tool);
    }

    public class_1799 method_9574(class_4538 world, class_2338 pos, class_2680 state) { return new class_1799(this); }

    /** Like the game: "Block{minecraft:oak_log}". */
    @Override
    public String toString() { return "Block{" + class_7923.field_41175.method_10221(this) + "}"; }
}
