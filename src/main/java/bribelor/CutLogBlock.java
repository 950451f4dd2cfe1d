/*
 * Defines the block placed for a partly cut log, whose behaviour comes from its CutLogBlockEntity.
 * Outline and collision use the entity's voxel shape. Occlusion is looked up in a table of 64
 * unions of one-voxel face plates, indexed by the six face flags in the block state. Mining value,
 * pick item, break effects and drops go through the original state that the entity keeps. They
 * fall back to the block's own values or a default block when no entity is found.
 */
package bribelor;

import com.mojang.serialization.MapCodec;

import org.jspecify.annotations.Nullable;

/**
 * Block for a partly cut log.
 *
 * The state carries six booleans, one per face, set while the plate on that face is still solid.
 * They only drive occlusion and skylight; outline and collision come from the voxel shape of the
 * {@link CutLogBlockEntity}.
 */
public class CutLogBlock extends net.minecraft.class_2237 {

    public static final MapCodec<CutLogBlock> CODEC = method_54094(CutLogBlock::new);

    /** Face flags in bit order: down up north south west east. */
    public static final net.minecraft.class_2746[] FACE = {
            net.minecraft.class_2741.field_12546, net.minecraft.class_2741.field_12519,
            net.minecraft.class_2741.field_12489, net.minecraft.class_2741.field_12540,
            net.minecraft.class_2741.field_12527, net.minecraft.class_2741.field_12487
    };

    public CutLogBlock(net.minecraft.class_4970.class_2251 properties) {
        super(properties);
        // Every face flag starts false, so a new cut log occludes nothing until withFaces sets its
        // plates.
        net.minecraft.class_2680 state = field_10647.method_11664();
        for (net.minecraft.class_2746 p : FACE) {
            state = state.method_11657(p, false);
        }
        method_9590(state);
    }

    @Override
    protected MapCodec<? extends net.minecraft.class_2237> method_53969() {
        return CODEC;
    }

    @Override
    protected void method_9515(net.minecraft.class_2689.class_2690<net.minecraft.class_2248, net.minecraft.class_2680> builder) {
        builder.method_11667(FACE);
    }

    /**
     * Packs the flags into bits 0..5 in FACE order. A state with only up and north set gives 2 + 4
     * = 6, which indexes OCCLUSION.
     */
    public static int faces(net.minecraft.class_2680 state) {
        int mask = 0;
        for (int i = 0; i < 6; i++) {
            if (state.method_11654(FACE[i])) {
                mask |= 1 << i;
            }
        }
        return mask;
    }

    /**
     * Inverse of faces: bit i of mask sets FACE[i], and bits above 5 are ignored.
     */
    public static net.minecraft.class_2680 withFaces(net.minecraft.class_2680 state, int mask) {
        for (int i = 0; i < 6; i++) {
            state = state.method_11657(FACE[i], (mask >>> i & 1) != 0);
        }
        return state;
    }

    /**
     * Null when the position holds no block entity or one of another type. Every caller below then
     * falls back to a value that does not need the entity.
     */
    public static @Nullable CutLogBlockEntity entity(net.minecraft.class_1922 level, net.minecraft.class_2338 pos) {
        return level.method_8321(pos) instanceof CutLogBlockEntity be ? be : null;
    }

    @Override
    public net.minecraft.class_2586 method_10123(net.minecraft.class_2338 pos, net.minecraft.class_2680 state) {
        return new CutLogBlockEntity(pos, state);
    }

    @Override
    protected net.minecraft.class_2464 method_9604(net.minecraft.class_2680 state) {
        return net.minecraft.class_2464.field_11458;
    }

    @Override
    protected net.minecraft.class_265 method_9530(net.minecraft.class_2680 state, net.minecraft.class_1922 level, net.minecraft.class_2338 pos, net.minecraft.class_3726 context) {
        CutLogBlockEntity be = entity(level, pos);
        // Before the entity is present, the block uses the same shape that build returns for a
        // full mask. After that, the shape follows the voxels left by the cuts.
        return be == null ? net.minecraft.class_259.method_1077() : be.shape();
    }

    @Override
    protected net.minecraft.class_265 method_9549(net.minecraft.class_2680 state, net.minecraft.class_1922 level, net.minecraft.class_2338 pos, net.minecraft.class_3726 context) {
        CutLogBlockEntity be = entity(level, pos);
        return be == null ? net.minecraft.class_259.method_1077() : be.shape();
    }

    /** Occlusion is the union of the plates whose face flag is set. */
    @Override
    protected net.minecraft.class_265 method_9571(net.minecraft.class_2680 state, net.minecraft.class_1922 level, net.minecraft.class_2338 pos) {
        return OCCLUSION[faces(state)];
    }

    @Override
    protected boolean method_9526(net.minecraft.class_2680 state) {
        return true;
    }

    /** Skylight passes only when neither the top nor the bottom plate is solid. */
    @Override
    protected boolean method_9579(net.minecraft.class_2680 state, net.minecraft.class_1922 level, net.minecraft.class_2338 pos) {
        return !state.method_11654(net.minecraft.class_2741.field_12519) && !state.method_11654(net.minecraft.class_2741.field_12546);
    }

    @Override
    protected float method_9575(net.minecraft.class_2680 state, net.minecraft.class_1922 level, net.minecraft.class_2338 pos) {
        return 1;
    }

    @Override
    protected float method_9594(net.minecraft.class_2680 state, net.minecraft.class_1657 player, net.minecraft.class_1922 level, net.minecraft.class_2338 pos) {
        CutLogBlockEntity be = entity(level, pos);
        if (be == null) {
            return super.method_9594(state, player, level, pos);
        }
        // Takes the original state's value and divides it by the solid share, floored at 0.25. At
        // half the voxels the value doubles, and at a tenth it is four times larger, not ten.
        return be.original().method_26165(player, level, pos) / Math.max(0.25F, be.fraction());
    }

    @Override
    public net.minecraft.class_1799 method_9574(net.minecraft.class_4538 level, net.minecraft.class_2338 pos, net.minecraft.class_2680 state) {
        CutLogBlockEntity be = entity(level, pos);
        // The fallback block is the same one CutLogBlockEntity starts with.
        return new net.minecraft.class_1799(be == null ? net.minecraft.class_2246.field_10431 : be.original().method_26204());
    }

    @Override
    protected void method_33614(net.minecraft.class_1937 level, net.minecraft.class_1657 player, net.minecraft.class_2338 pos, net.minecraft.class_2680 state) {
        CutLogBlockEntity be = entity(level, pos);
        // Event 2001 gets the id of the original state, so the effects are those of the uncut log
        // rather than this block.
        level.method_8444(player, 2001, pos, method_9507(be == null ? state : be.original()));
    }

    @Override
    public void method_9556(net.minecraft.class_1937 level, net.minecraft.class_1657 player, net.minecraft.class_2338 pos, net.minecraft.class_2680 state, net.minecraft.@Nullable class_2586 blockEntity, net.minecraft.class_1799 tool) {
        player.method_7322(0.005F);
        // Only a log with at least half its voxels left passes its original state to method_9511.
        // Below that the cut log yields nothing, while the exhaustion above is added either way.
        if (blockEntity instanceof CutLogBlockEntity be && be.fraction() >= 0.5F) {
            method_9511(be.original(), level, pos, null, player, tool);
        }
    }

    /**
     * Plate thickness of one voxel, matching the 16-voxel grid.
     */
    private static final double T = 1.0 / 16.0;

    /** One solid plate per face. */
    private static final net.minecraft.class_265[] PLATE = {
            net.minecraft.class_259.method_1081(0, 0, 0, 1, T, 1),
            net.minecraft.class_259.method_1081(0, 1 - T, 0, 1, 1, 1),
            net.minecraft.class_259.method_1081(0, 0, 0, 1, 1, T),
            net.minecraft.class_259.method_1081(0, 0, 1 - T, 1, 1, 1),
            net.minecraft.class_259.method_1081(0, 0, 0, T, 1, 1),
            net.minecraft.class_259.method_1081(1 - T, 0, 0, 1, 1, 1)
    };

    /**
     * Filled once at class load for all 64 flag combinations, so occlusion is an array lookup.
     * Mask 3, bottom and top, holds the union of those two plates.
     */
    private static final net.minecraft.class_265[] OCCLUSION = new net.minecraft.class_265[64];

    static {
        for (int mask = 0; mask < 64; mask++) {
            net.minecraft.class_265 s = net.minecraft.class_259.method_1073();
            for (int i = 0; i < 6; i++) {
                if ((mask >>> i & 1) != 0) {
                    s = net.minecraft.class_259.method_1084(s, PLATE[i]);
                }
            }
            OCCLUSION[mask] = s;
        }
    }
}
