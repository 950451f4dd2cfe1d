// Stand-in for Minecraft's ServerPlayerInteractionManager (server.network.ServerPlayerInteractionManager): a player's game mode and block mining on the server.
package net.minecraft;

public class class_3225 {
    private final class_3222 player;
    private class_2338 miningPos;
    private float progress;

    public class_3225(class_3222 player) { this.player = player; }

    public class_1934 method_14257() { return player.getGameMode(); }

    /** The block being mined, or null. */
    public class_2338 getMiningPos() { return miningPos; }

    /** The player starts hitting a block: a creative player breaks it at once, others start mining it. */
    public void startMining(class_2338 pos) {
        class_3218 world = player.method_51469();
        class_2680 state = world.method_8320(pos);
        stopMining();
        if (state.method_26215() || player.method_21701(world, pos, method_14257())) return;
        // A non-creative hit does not run the block's onBlockBreakStart here, as it does in the
        // game before the breaking delta is read.
        if (player.method_7337() || state.method_26165(player, world, pos) >= 1) {
            tryBreakBlock(pos);
            return;
        }
        miningPos = pos.method_10062();
    }

    public void stopMining() {
        miningPos = null;
        progress = 0;
    }

    /** One tick of mining: the block's breaking delta for the player is added; at 1 the block breaks. */
    public void update() {
        if (miningPos == null) return;
        class_3218 world = player.method_51469();
        class_2680 state = world.method_8320(miningPos);
        if (state.method_26215()) {
            stopMining();
            return;
        }
        progress += state.method_26165(player, world, miningPos);
        if (progress >= 1) {
            class_2338 pos = miningPos;
            stopMining();
            tryBreakBlock(pos);
        }
    }

    /**
     * The player breaks the block: its break effect, the block removed, the tool worn, and its drops when the player
     * can harvest it (none in creative). Returns whether the block was removed.
     */
    public boolean tryBreakBlock(class_2338 pos) {
        class_3218 world = player.method_51469();
        class_2680 state = world.method_8320(pos);
        if (state.method_26215() || player.method_21701(world, pos, method_14257())) return false;
        class_2586 be = world.method_8321(pos);
        class_2248 block = state.method_26204();
        block.onBreak(world, pos, state, player);
        // Always sets air with flags 3; the game's removeBlock puts back the fluid's block, so a
        // waterlogged block becomes water.
        boolean removed = world.method_8652(pos, class_2246.field_10124.method_9564(), 3);
        if (player.method_7337()) return removed;
        class_1799 stack = player.method_6047();
        class_1799 tool = stack.method_7972();
        boolean harvest = player.canHarvest(state);
        if (block.method_36555() != 0) stack.method_7970(1, player, class_1304.field_6173);
        if (removed && harvest) block.method_9556(world, player, pos, state, be, tool);
        return removed;
    }
}
