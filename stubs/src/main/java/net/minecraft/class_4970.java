// Stand-in for Minecraft's AbstractBlock (block.AbstractBlock): settings, overridable behaviour, and AbstractBlockState.
package net.minecraft;

import com.mojang.serialization.MapCodec;

import java.util.function.Function;

public abstract class class_4970 {
    protected final class_2251 settings;

    protected class_4970(class_2251 settings) { this.settings = settings; }

    /** A codec that makes a new block of the given kind from default settings. */
    public static <B extends class_2248> MapCodec<B> method_54094(Function<class_2251, B> factory) {
        // Decoding always yields a block with default settings, and encoding writes nothing,
        // unlike Minecraft's block codecs, which carry the settings.
        return MapCodec.unit(() -> factory.apply(class_2251.method_9637()));
    }

    protected abstract MapCodec<? extends class_2248> method_53969();

    public float method_36555() { return settings.hardness; }

    protected class_2464 method_9604(class_2680 state) { return settings.air ? class_2464.INVISIBLE : class_2464.field_11458; }

    protected class_265 method_9530(class_2680 state, class_1922 view, class_2338 pos, class_3726 context) {
        return settings.air ? class_259.method_1073() : settings.shape;
    }

    protected class_265 method_9549(class_2680 state, class_1922 view, class_2338 pos, class_3726 context) {
        return settings.collidable ? method_9530(state, view, pos, context) : class_259.method_1073();
    }

    protected class_265 method_9571(class_2680 state, class_1922 view, class_2338 pos) {
        return method_9530(state, view, pos, class_3726.absent());
    }

    protected boolean method_9526(class_2680 state) { return false; }

    /** Whether skylight passes through the block unweakened: a see-through or not full block with no fluid. */
    protected boolean method_9579(class_2680 state, class_1922 view, class_2338 pos) {
        // Any non-opaque block counts here, even a full cube, while Minecraft's default checks
        // only the outline shape and the fluid, and blocks such as glass override it.
        return (!settings.opaque || !method_9530(state, view, pos, class_3726.absent()).isFullCube()) && getFluidState(state).method_15769();
    }

    /**
     * Always 1 here, while Minecraft's default gives 0.2 for a full cube.
     */
    protected float method_9575(class_2680 state, class_1922 view, class_2338 pos) { return 1f; }

    /** Progress per tick of breaking the block: 0 for an unbreakable block. */
    protected float method_9594(class_2680 state, class_1657 player, class_1922 view, class_2338 pos) {
        float hardness = method_36555();
        if (hardness < 0) return 0;
        return player.method_7351(state) / hardness / (player.canHarvest(state) ? 30 : 100);
    }

    protected class_3610 getFluidState(class_2680 state) { return class_3610.EMPTY; }

    /** AbstractBlock.Settings: how a block is made. */
    public static class class_2251 {
        float hardness;
        class_2498 sounds = class_2498.STONE;
        class_265 shape = class_259.method_1077();
        boolean collidable = true, opaque = true, air, replaceable, requiresTool;

        public static class_2251 method_9637() { return new class_2251(); }

        /**
         * Sets only the hardness, while Minecraft's strength(float) also sets the blast resistance
         * to the same value.
         */
        public class_2251 method_9632(float strength) { hardness = strength; return this; }
        public class_2251 method_9626(class_2498 group) { sounds = group; return this; }
        /** Map colour, dynamic bounds, solid, burnable and piston behaviour change nothing in the stand-in. */
        public class_2251 method_31710(class_3620 color) { return this; }
        public class_2251 method_9624() { return this; }
        public class_2251 method_51369() { return this; }
        public class_2251 method_50013() { return this; }
        public class_2251 method_50012(class_3619 behavior) { return this; }
        public class_2251 replaceable() { replaceable = true; return this; }
        public class_2251 noCollision() { collidable = false; opaque = false; return this; }
        public class_2251 nonOpaque() { opaque = false; return this; }
        public class_2251 air() { air = true; return this; }
        public class_2251 requiresTool() { requiresTool = true; return this; }
        /** The outline shape when not the full cube (a plant, a path). */
        public class_2251 shape(class_265 outline) { shape = outline; return this; }
    }

    /** AbstractBlock.AbstractBlockState: a block state's questions, answered by its block. */
    public abstract static class class_4971 extends class_2688<class_2248, class_2680> {
        protected class_4971(class_2248 block, java.util.Map<class_2769<?>, Comparable<?>> entries) { super(block, entries); }

        private class_2680 self() { return (class_2680) this; }

        public class_2248 method_26204() { return owner; }
        public boolean method_27852(class_2248 block) { return owner == block; }
        public boolean method_26164(class_6862<class_2248> tag) { return tag.contains(owner); }
        public boolean method_26215() { return owner.settings.air; }
        public boolean method_45474() { return owner.settings.replaceable; }
        public boolean isOpaque() { return owner.settings.opaque; }
        public boolean isToolRequired() { return owner.settings.requiresTool; }
        public class_2498 method_26231() { return owner.settings.sounds; }
        public class_2464 method_26217() { return owner.method_9604(self()); }
        public class_3610 method_26227() { return owner.getFluidState(self()); }

        public class_265 getOutlineShape(class_1922 view, class_2338 pos) {
            return owner.method_9530(self(), view, pos, class_3726.absent());
        }

        public class_265 method_26220(class_1922 view, class_2338 pos) {
            return owner.method_9549(self(), view, pos, class_3726.absent());
        }

        public class_265 getCullingShape(class_1922 view, class_2338 pos) { return owner.method_9571(self(), view, pos); }

        /** An opaque block whose culling shape fills the whole cube. */
        public boolean method_26216(class_1922 view, class_2338 pos) {
            return owner.settings.opaque && getCullingShape(view, pos).isFullCube();
        }

        /** The collision shape fills the whole cube. */
        public boolean method_26234(class_1922 view, class_2338 pos) { return method_26220(view, pos).isFullCube(); }

        public boolean isTransparent(class_1922 view, class_2338 pos) { return owner.method_9579(self(), view, pos); }

        public float method_26165(class_1657 player, class_1922 view, class_2338 pos) {
            return owner.method_9594(self(), player, view, pos);
        }

        /** A hash of the position, the same for the same position. */
        public long method_26190(class_2338 pos) {
            // Mixes the packed position differently from Minecraft's position hash, so random
            // model choices here differ from the game's at the same position.
            long h = pos.method_10063() + 0x9E3779B97F4A7C15L;
            h = (h ^ h >>> 30) * 0xBF58476D1CE4E5B9L;
            h = (h ^ h >>> 27) * 0x94D049BB133111EBL;
            return h ^ h >>> 31;
        }

        /** Would tell the neighbours that this block changed; the stand-in's blocks do not react to them. */
        public void method_30101(class_1936 world, class_2338 pos, int flags) {}
    }
}
