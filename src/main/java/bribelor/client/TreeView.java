package bribelor.client;

import bribelor.Body;
import bribelor.CutData;
import bribelor.CutLogBlock;
import bribelor.Cutter;
import bribelor.BribelorMod;
import bribelor.Mask;

import java.util.Arrays;

import net.fabricmc.fabric.api.blockview.v2.FabricBlockView;
import net.minecraft.class_1920;
import net.minecraft.class_1922;
import net.minecraft.class_1944;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2823;
import net.minecraft.class_310;
import net.minecraft.class_3568;
import net.minecraft.class_3610;
import net.minecraft.class_6539;
import net.minecraft.class_8527;

import org.jspecify.annotations.Nullable;

/**
 * Block view of one falling tree: its blocks in a tight box with one block of air around them,
 * cut logs shown as `CutLogBlock` states with their `CutData` as render data. Everything else is air.
 */
final class TreeView implements class_1920, FabricBlockView {
	private static final class_2680 AIR = class_2246.field_10124.method_9564();
	final Body body;
	final int x0, y0, z0, nx, ny, nz;
	private final class_2680[] grid;
	/** per grid index - the cut of that block, or null */
	private final @Nullable CutData[] cut;
	/** position used for biome tint lookups in the current world */
	class_2338 tintAt = class_2338.field_10980;
	private @Nullable class_3568 light;

	/**
	 * The body must not be empty, or the min and max stay at their sentinels.
	 */
	TreeView(Body body) {
		this.body = body;
		int ax = Integer.MAX_VALUE, ay = Integer.MAX_VALUE, az = Integer.MAX_VALUE;
		int bx = Integer.MIN_VALUE, by = Integer.MIN_VALUE, bz = Integer.MIN_VALUE;
		for (int p : body.pos) {
			ax = Math.min(ax, Body.x(p)); ay = Math.min(ay, Body.y(p)); az = Math.min(az, Body.z(p));
			bx = Math.max(bx, Body.x(p)); by = Math.max(by, Body.y(p)); bz = Math.max(bz, Body.z(p));
		}
		// One block of air padding on each side; blocks at x 10..12 give x0 = 9 and nx = 5.
		x0 = ax - 1; y0 = ay - 1; z0 = az - 1;
		nx = bx - ax + 3; ny = by - ay + 3; nz = bz - az + 3;
		// flat array for fast `getBlockState` lookups while meshing
		grid = new class_2680[nx * ny * nz];
		cut = new CutData[grid.length];
		Arrays.fill(grid, AIR);
		for (int i = 0; i < body.size(); i++) {
			int k = index(Body.x(body.pos[i]), Body.y(body.pos[i]), Body.z(body.pos[i]));
			if (body.cuts[i] != null) {
				// The cut block's original state is kept in CutData; the grid holds a CUT_LOG
				// state whose faces come from its voxels.
				cut[k] = new CutData(body.states[i], body.cuts[i]);
				grid[k] = CutLogBlock.withFaces(BribelorMod.CUT_LOG.method_9564(),
						Mask.fullFaces(Cutter.voxels(body.cuts[i])));
			} else grid[k] = body.states[i];
		}
	}

	private int index(int x, int y, int z) { return ((y - y0) * nz + (z - z0)) * nx + (x - x0); }

	private boolean inside(int x, int y, int z) {
		return x >= x0 && y >= y0 && z >= z0 && x < x0 + nx && y < y0 + ny && z < z0 + nz;
	}

	@Nullable CutData cutAt(int x, int y, int z) { return inside(x, y, z) ? cut[index(x, y, z)] : null; }

	@Override
	public class_2680 method_8320(class_2338 pos) {
		int x = pos.method_10263(), y = pos.method_10264(), z = pos.method_10260();
		// Anything outside the box reads as air.
		return inside(x, y, z) ? grid[index(x, y, z)] : AIR;
	}

	public class_3610 method_8316(class_2338 pos) {
		return method_8320(pos).method_26227();
	}

	@Override
	public @Nullable class_2586 method_8321(class_2338 pos) { return null; }

	@Override
	public @Nullable Object getBlockEntityRenderData(class_2338 pos) {
		// A cut position's render data is its CutData; everywhere else it is null.
		return cutAt(pos.method_10263(), pos.method_10264(), pos.method_10260());
	}

	/**
	 * Fixed range from -1024 up to 1023, not taken from any world.
	 */
	public int method_31605() { return 256 * 8; }
	public int method_31607() { return -16 * 64; }

	/**
	 * Built on first use, over a chunk provider with no chunks that reads blocks from this view.
	 */
	public class_3568 method_22336() {
		if (light == null) {
			var self = this;
			light = new class_3568(
					new class_2823() {
						public @Nullable class_8527 method_12246(int cx, int cz) { return null; }
						public class_1922 method_16399() { return self; }
					}, false, false);
		}
		return light;
	}

	// full sky light, no block light
	public int method_8314(class_1944 layer, class_2338 pos) {
		// World light is applied per block later, in TreeMesh.emit.
		return layer == class_1944.field_9284 ? 15 : 0;
	}

	/**
	 * Full brightness minus darkening, never below 0.
	 */
	public int method_22335(class_2338 pos, int darkening) { return Math.max(0, 15 - darkening); }

	// Face shading of the current world; without one, the vanilla directional values.
	public float method_24852(class_2350 dir, boolean shade) {
		var level = class_310.method_1551().field_1687;
		return level != null ? level.method_24852(dir, shade)
				: !shade ? 1f
				: switch (dir) {
					case field_11033 -> 0.5f; // down
					case field_11036 -> 1.0f; // up
					case field_11039, field_11034 -> 0.6f; // west, east
					case field_11043, field_11035 -> 0.8f; // north, south
				};
	}

	// tint is sampled at `tintAt` in the current world, -1 without one
	public int method_23752(class_2338 pos, class_6539 color) {
		var level = class_310.method_1551().field_1687;
		return level != null ? level.method_23752(tintAt, color) : -1;
	}

}
