/*
 * Holds what a partly cut log needs: its original block state, the cuts and notches made so far,
 * and values derived from the cuts. set and the NBT read both replace the lists and call derive.
 * derive rebuilds the voxel mask and solid count and drops the cached shape and render data, which
 * are rebuilt lazily. Only state, cuts and notches are saved, and the mask is recomputed from
 * them.
 */
package bribelor;

import com.mojang.serialization.Codec;

import bribelor.mixin.CubeVoxelShapeInvoker;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.blockview.v2.RenderDataBlockEntity;

import org.jspecify.annotations.Nullable;

/** Entity 'cut log': the original block state plus the cuts and notches made so far.
 *
 *  The voxel mask is derived from the cuts and is not saved. */
public class CutLogBlockEntity extends net.minecraft.class_2586 implements RenderDataBlockEntity {

    private static final Codec<List<Cutter>> CUTS_CODEC = Cutter.CODEC.listOf();

    private net.minecraft.class_2680 original = net.minecraft.class_2246.field_10431.method_9564();

    private List<Cutter> cuts = List.of();

    private List<Notch> notches = List.of();

    /**
     * Starts full to match the empty cut list, so fraction is 1 until set or the NBT read replaces
     * it.
     */
    private long[] bits = Mask.full();

    private int count = Mask.VOXELS;

    /** Built lazily from `bits`. */
    private net.minecraft.@Nullable class_265 shape;

    private @Nullable CutData renderData;

    public CutLogBlockEntity(net.minecraft.class_2338 pos, net.minecraft.class_2680 state) {
        super(BribelorMod.CUT_LOG_BE, pos, state);
    }

    public net.minecraft.class_2680 original() {
        return original;
    }

    public List<Cutter> cuts() {
        return cuts;
    }

    public List<Notch> notches() {
        return notches;
    }

    /**
     * Returns the live array, not a copy. count and shape were derived from it, so it must not be
     * changed from outside.
     */
    public long[] bits() {
        return bits;
    }

    /** Share of the 16x16x16 voxels still solid. */
    public float fraction() {
        // With 2048 of the 4096 voxels left, this gives 0.5.
        return count / (float) Mask.VOXELS;
    }

    public void set(net.minecraft.class_2680 original, List<Cutter> cuts, List<Notch> notches) {
        this.original = original;
        // The lists are copied so that later changes by the caller cannot put them out of step
        // with bits and count.
        this.cuts = List.copyOf(cuts);
        this.notches = List.copyOf(notches);
        derive();
        method_5431();
        if (field_11863 != null) {
            // Old and new state are the same, with flag 2, so listeners learn of the new cut data
            // even though the block state has not changed.
            field_11863.method_8413(field_11867, method_11010(), method_11010(), 2);
        }
    }

    private void derive() {
        bits = Cutter.voxels(cuts);
        count = Mask.count(bits);
        // Both caches are dropped so that shape() and getRenderData() rebuild from the new cuts on
        // next use.
        shape = null;
        renderData = null;
    }

    public net.minecraft.class_265 shape() {
        net.minecraft.class_265 s = shape;
        if (s == null) {
            shape = s = build(bits);
        }
        return s;
    }

    static net.minecraft.class_265 build(long[] bits) {
        if (Mask.isFull(bits)) {
            return net.minecraft.class_259.method_1077();
        }
        if (Mask.isEmpty(bits)) {
            return net.minecraft.class_259.method_1073();
        }
        net.minecraft.class_244 v = new net.minecraft.class_244(Mask.N, Mask.N, Mask.N);
        for (int y = 0; y < Mask.N; y++) {
            for (int z = 0; z < Mask.N; z++) {
                int row = Mask.row(bits, y, z);
                while (row != 0) {
                    // Walks the set bits lowest first. For row 0b1010 this yields x = 1; row &=
                    // row - 1 then clears that bit, and x = 3 follows.
                    int x = Integer.numberOfTrailingZeros(row);
                    row &= row - 1;
                    v.method_1049(x, y, z);
                }
            }
        }
        return CubeVoxelShapeInvoker.bribelor$create(v);
    }

    @Override
    public @Nullable Object getRenderData() {
        CutData d = renderData;
        if (d == null) {
            renderData = d = new CutData(original, cuts);
        }
        return d;
    }

    @Override
    public net.minecraft.@Nullable class_2596<net.minecraft.class_2602> method_38235() {
        // The update packet and the initial chunk data carry the same fields the save writes, so
        // clients derive the same mask.
        return net.minecraft.class_2622.method_38585(this);
    }

    @Override
    public net.minecraft.class_2487 method_16887(net.minecraft.class_7225.class_7874 registries) {
        return method_58692(registries);
    }

    @Override
    protected void method_11007(net.minecraft.class_2487 out, net.minecraft.class_7225.class_7874 registries) {
        super.method_11007(out, registries);
        Nbt.store(out, "State", net.minecraft.class_2680.field_24734, original);
        Nbt.store(out, "Cuts", CUTS_CODEC, cuts);
        Nbt.store(out, "Notches", Notch.CODEC.listOf(), notches);
    }

    @Override
    protected void method_11014(net.minecraft.class_2487 in, net.minecraft.class_7225.class_7874 registries) {
        super.method_11014(in, registries);
        original = Nbt.read(in, "State", net.minecraft.class_2680.field_24734).orElse(net.minecraft.class_2246.field_10431.method_9564());
        List<Cutter> read = new ArrayList<>(Nbt.read(in, "Cuts", CUTS_CODEC).orElse(List.of()));
        // A cut with no plane contains every point and would hollow the whole block. Entries whose
        // plane array the codec trimmed to nothing are therefore dropped.
        read.removeIf(c -> c.planes().length < 4);
        cuts = List.copyOf(read);
        notches = List.copyOf(Nbt.read(in, "Notches", Notch.CODEC.listOf()).orElse(List.of()));
        derive();
        // On the client, listeners are told of the new data, with flag 8 in place of the 2 that
        // set uses.
        if (field_11863 != null && field_11863.method_8608()) {
            field_11863.method_8413(field_11867, method_11010(), method_11010(), 8);
        }
    }
}
