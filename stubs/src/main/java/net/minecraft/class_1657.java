// Stand-in for Minecraft's PlayerEntity (entity.player.PlayerEntity): game mode, abilities, mining speed, reach, exhaustion and stats.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1657 extends class_1309 {
    private final String name;
    private final class_1656 abilities = new class_1656();
    private class_1934 gameMode = class_1934.SURVIVAL;
    private float exhaustion;
    private final Map<class_3445<?>, Integer> stats = new HashMap<>();

    public class_1657(class_1937 world, String name) {
        super(class_1299.PLAYER, world);
        this.name = name;
    }

    @Override protected void method_5693(class_2945.class_9222 builder) {}

    public String name() { return name; }

    @Override public double getStandingEyeHeight() { return method_5715() ? 1.27 : 1.62; }

    public class_1656 method_31549() { return abilities; }

    public class_1934 getGameMode() { return gameMode; }

    public void setGameMode(class_1934 mode) { gameMode = mode; }

    public boolean method_7337() { return gameMode == class_1934.CREATIVE; }

    @Override public boolean method_7325() { return gameMode == class_1934.SPECTATOR; }

    /** The held item's mining speed on the block (1 without the right tool), a fifth of it off the ground. */
    public float method_7351(class_2680 state) {
        float speed = method_6047().getMiningSpeedMultiplier(state);
        return method_24828() ? speed : speed / 5;
    }

    /** Whether breaking the block by hand or with the held item drops it. */
    public boolean canHarvest(class_2680 state) { return !state.isToolRequired() || method_6047().isSuitableFor(state); }

    /**
     * Only adds up here; Minecraft caps exhaustion at 40 and spends it on saturation and hunger.
     */
    public void method_7322(float exhaustion) { this.exhaustion += exhaustion; }

    public float getExhaustion() { return exhaustion; }

    public void method_7259(class_3445<?> stat) { stats.merge(stat, 1, Integer::sum); }

    public int getStat(class_3445<?> stat) { return stats.getOrDefault(stat, 0); }

    /**
     * An adventure player is always refused here; Minecraft lets one break blocks that the held
     * item is allowed to break.
     */
    public boolean method_21701(class_1937 world, class_2338 pos, class_1934 mode) { return mode.isBlockBreakingRestricted(); }

    public double method_55754() { return method_7337() ? 5.0 : 4.5; }

    /** A dead player stays in the world. */
    @Override protected void onDeath(class_1282 source) {}
}
