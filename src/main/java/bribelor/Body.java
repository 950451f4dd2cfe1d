package bribelor;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2248;
import net.minecraft.class_2397;
import net.minecraft.class_2465;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2509;
import net.minecraft.class_2512;
import net.minecraft.class_2520;
import net.minecraft.class_2680;
import net.minecraft.class_7871;
import net.minecraft.class_9129;

import org.jspecify.annotations.Nullable;

/**
 * A drawn tree — voxels plus attached cuts, one flat system. The block list, each
 * voxel's state, each voxel's cut set and each voxel's material fill are all
 * indexed together; material is derived at construction.
 *
 * <p>Positions are packed 10 bits per axis (bits 0-9 = x, 10-19 = y, 20-29 = z).
 */
public final class Body {

	/** Material classes, by {@link #kind}. */
	public static final byte LOG = 0, LEAVES = 1, OTHER = 2;
	/** Full-fill log mass, leaf mass and mass of anything else. */
	public static final double LOG_MASS = 650, LEAF_MASS = 45, OTHER_MASS = 25;

	public final int[] pos;            // packed (10/axis) voxel coordinates
	public final class_2680[] states;  // voxel i's block state
	public final @Nullable List<Cutter>[] cuts; // voxel i's attached cut set (null = intact)
	public final byte[] kind;          // LOG / LEAVES / OTHER, by state
	public final float[] fill;         // 0..1, by cut

	public Body(int[] pos, class_2680[] states, @Nullable List<Cutter>[] cuts) {
		this.pos = pos;
		this.states = states;
		this.cuts = cuts;
		int n = pos.length;
		this.kind = new byte[n];
		this.fill = new float[n];
		for (int i = 0; i < n; i++) {
			class_2680 s = states[i];
			kind[i] = Trees.naturalLog(s) || s.method_26204() instanceof class_2465 ? LOG
					: s.method_26204() instanceof class_2397 ? LEAVES : OTHER;
			// Fraction of the 16x16x16 voxel grid still filled after the cuts
			fill[i] = cuts[i] == null || cuts[i].isEmpty() ? 1f
					: Mask.count(Cutter.voxels(cuts[i])) / (float) Mask.VOXELS;
		}
	}

	public int size() {
		return pos.length;
	}

	public static int pack(int x, int y, int z) {
		// Each axis keeps only its low 10 bits, so values outside -512..511 wrap without error.
		return (x & 0x3FF) | (y & 0x3FF) << 10 | (z & 0x3FF) << 20;
	}

	public static int x(int packed) {
		// Sign-extending shift keeps bits 0-9, so x is -512..511; pack(-1, 0, 0) gives 0x3FF, and
		// this returns -1.
		return packed << 22 >> 22;
	}

	public static int y(int packed) {
		return packed << 12 >> 22;
	}

	public static int z(int packed) {
		// Bits 30-31 are shifted out, so z is also sign-extended from its 10 bits.
		return packed << 2 >> 22;
	}

	/** Mass of voxel {@code i}, from its material class and current fill. */
	public double mass(int i) {
		return switch (kind[i]) {
			case LOG -> LOG_MASS * fill[i];
			// Only logs scale with fill; cut leaves and other voxels keep full mass.
			case LEAVES -> LEAF_MASS;
			default -> OTHER_MASS;
		};
	}

	/** Mutable accumulator for a freshly carved body, sealed by {@link #build()}. */
	public static final class Builder {
		private final List<Integer> pos = new ArrayList<>();
		private final List<class_2680> states = new ArrayList<>();
		private final List<List<Cutter>> cuts = new ArrayList<>();

		public void add(int x, int y, int z, class_2680 state, @Nullable List<Cutter> cutList) {
			pos.add(pack(x, y, z));
			states.add(state);
			// An empty cut list is stored as null, so null is the only "intact" marker.
			cuts.add(cutList == null || cutList.isEmpty() ? null : List.copyOf(cutList));
		}

		public int size() {
			return pos.size();
		}

		public Body build() {
			int n = pos.size();
			int[] p = new int[n];
			class_2680[] s = new class_2680[n];
			@SuppressWarnings("unchecked") List<Cutter>[] c = new List[n];
			for (int i = 0; i < n; i++) {
				p[i] = pos.get(i);
				s[i] = states.get(i);
				c[i] = cuts.get(i);
			}
			return new Body(p, s, c);
		}
	}

	/**
	 * Palette-compact NBT. Positions are already one int; states are deduplicated
	 * against the body's palette indexes; cuts are stored only for the voxels that
	 * carry them, via the cut codec.
	 */
	public class_2487 save() {
		class_2487 tag = new class_2487();
		// States are matched by identity, so only the same instance shares a palette slot.
		Map<class_2680, Integer> index = new IdentityHashMap<>();
		class_2499 palette = new class_2499();
		int[] ids = new int[pos.length];
		for (int i = 0; i < pos.length; i++) {
			Integer k = index.get(states[i]);
			if (k == null) {
				// Palette indexes follow first appearance, so "State" values match "Palette"
				// order.
				k = palette.size();
				index.put(states[i], k);
				palette.add(class_2512.method_10686(states[i]));
			}
			ids[i] = k;
		}
		tag.method_10566("Palette", palette);
		tag.method_10539("Pos", pos);
		tag.method_10539("State", ids);
		class_2499 cutList = new class_2499();
		for (int i = 0; i < pos.length; i++) {
			if (cuts[i] == null) {
				continue;
			}
			class_2487 entry = new class_2487();
			// "I" indexes into "Pos"; voxels with no cuts write no entry.
			entry.method_10569("I", i);
			entry.method_10566("Cuts", Cutter.CODEC.listOf().encodeStart(class_2509.field_11560, cuts[i]).getOrThrow());
			cutList.add(entry);
		}
		tag.method_10566("Cuts", cutList);
		return tag;
	}

	/** Reverse of {@link #save}; a corrupt payload yields {@code null}. */
	public static @Nullable Body load(class_2487 tag, class_7871<class_2248> blocks) {
		int[] pos = Nbt.getIntArray(tag, "Pos").orElse(null);
		int[] ids = Nbt.getIntArray(tag, "State").orElse(null);
		// An empty body counts as corrupt, like mismatched array lengths.
		if (pos == null || ids == null || pos.length != ids.length || pos.length == 0) {
			return null;
		}
		class_2499 palette = Nbt.getListOrEmpty(tag, "Palette");
		class_2680[] pal = new class_2680[palette.size()];
		for (int i = 0; i < pal.length; i++) {
			pal[i] = class_2512.method_10681(blocks, Nbt.getCompoundOrEmpty(palette, i));
		}
		class_2680[] states = new class_2680[pos.length];
		for (int i = 0; i < pos.length; i++) {
			if (ids[i] < 0 || ids[i] >= pal.length) {
				return null;
			}
			states[i] = pal[ids[i]];
		}
		@SuppressWarnings("unchecked") List<Cutter>[] cuts = new List[pos.length];
		for (class_2520 entry : Nbt.getListOrEmpty(tag, "Cuts")) {
			if (entry instanceof class_2487 compound) {
				int i = Nbt.getIntOr(compound, "I", -1);
				// Entries with an out-of-range index or no "Cuts" are skipped, leaving that voxel
				// intact.
				if (i >= 0 && i < pos.length && compound.method_10580("Cuts") != null) {
					// A cut list that fails to parse also leaves the voxel intact rather than
					// rejecting the body.
					cuts[i] = Cutter.CODEC.listOf()
							.parse(class_2509.field_11560, compound.method_10580("Cuts"))
							.result().orElse(null);
				}
			}
		}
		return new Body(pos, states, cuts);
	}

	/** Stream form of the body. */
	public void write(class_9129 buf) {
		// Field order here must match read: count, then per voxel the int position, state id, cut
		// count and each cut's plane count and planes.
		buf.method_10804(pos.length);
		for (int i = 0; i < pos.length; i++) {
			buf.method_53002(pos[i]);
			buf.method_10804(class_2248.method_9507(states[i]));
			List<Cutter> list = cuts[i];
			buf.method_10804(list == null ? 0 : list.size());
			if (list != null) {
				for (Cutter cut : list) {
					// Only planes go on the stream; read rebuilds each cut with 0L as its first
					// argument.
					float[] planes = cut.planes();
					buf.method_10804(planes.length);
					for (float f : planes) {
						buf.method_52941(f);
					}
				}
			}
		}
	}

	public static Body read(class_9129 buf) {
		int n = buf.method_10816();
		// Caps the voxel count at 262144 before allocating arrays.
		if (n < 0 || n > 1 << 18) {
			throw new IllegalArgumentException("bad tree payload");
		}
		int[] pos = new int[n];
		class_2680[] states = new class_2680[n];
		@SuppressWarnings("unchecked") List<Cutter>[] cuts = new List[n];
		for (int i = 0; i < n; i++) {
			pos[i] = buf.readInt();
			states[i] = class_2248.method_9531(buf.method_10816());
			int count = buf.method_10816();
			// Each cut takes at least one byte for its plane count, so a larger count cannot be
			// valid.
			if (count < 0 || count > buf.readableBytes()) {
				throw new IllegalArgumentException("bad tree payload");
			}
			if (count != 0) {
				List<Cutter> list = new ArrayList<>(count);
				for (int c = 0; c < count; c++) {
					int planeCount = buf.method_10816();
					if (planeCount < 0 || planeCount > 64) {
						throw new IllegalArgumentException("bad tree payload");
					}
					float[] planes = new float[planeCount];
					for (int q = 0; q < planeCount; q++) {
						planes[q] = buf.readFloat();
					}
					list.add(new Cutter(0L, planes));
				}
				cuts[i] = list;
			}
		}
		return new Body(pos, states, cuts);
	}
}
