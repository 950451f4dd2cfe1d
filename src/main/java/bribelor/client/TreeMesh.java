/*
 * Turns a tree's blocks into vertex data once and replays it every frame under a new pose. build
 * walks the body's blocks: a block with cut data is meshed by CutMesher into Cuts, offset to its
 * block coordinates, and any other block whose render shape matches is drawn through the block
 * renderer into the Layer chosen by layerOf. Every vertex and cut quad records the index of the
 * body block it came from. emit later transforms each stored vertex by a pose and merges its light
 * with the per-block world light arrays; cut quads go out together with layer 0.
 */
package bribelor.client;

import bribelor.Body;

import java.util.Arrays;

import net.minecraft.class_1921;
import net.minecraft.class_2338;
import net.minecraft.class_2464;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4608;
import net.minecraft.class_4696;
import net.minecraft.class_5819;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Mesh of a falling tree, built once from the blocks in `Body` (seen through `TreeView`), not from the world.
 * Model blocks go into one of four render layers, cut logs into `Cuts`.
 */
final class TreeMesh {
	/**
	 * The indices 0 to LAYERS - 1 are shared with layerOf here and with TreeRenderer.layerType.
	 */
	static final int LAYERS = 4;

	/**
	 * Three specific render types map to 1, 2 and 3; any other type falls back to layer 0.
	 */
	static int layerOf(class_1921 type) {
		if (type == class_1921.method_23579()) return 1;
		if (type == class_1921.method_23581()) return 2;
		if (type == class_1921.method_23583()) return 3;
		return 0;
	}

	/**
	 * Stores vertices as parallel flat arrays indexed by vertex number: pos and nor hold three
	 * floats per vertex and uv holds two. The length of color is the capacity, which starts at
	 * 1024 vertices and doubles.
	 */
	static final class Layer implements class_4588 {
		int n;
		float[] pos = new float[3072];
		float[] uv = new float[2048];
		float[] nor = new float[3072];
		int[] color = new int[1024];
		int[] light = new int[1024];
		/** index of the body block each vertex came from, for the world light lookup */
		int[] block = new int[1024];
		/**
		 * Body index that is stamped into block[] for every vertex added until it changes; build
		 * sets it before each block's model.
		 */
		int current;

		/**
		 * Starts a new vertex with opaque white color (-1), zero light and an upward normal. The
		 * setters below write into slot n - 1, so they only work after this call.
		 */
		public class_4588 method_22912(float x, float y, float z) {
			if (n == color.length) grow();
			pos[n * 3] = x; pos[n * 3 + 1] = y; pos[n * 3 + 2] = z;
			color[n] = -1;
			light[n] = 0;
			nor[n * 3 + 1] = 1;
			block[n] = current;
			n++;
			return this;
		}

		@Override
		public class_4588 method_1336(int r, int g, int bl, int a) { color[n - 1] = (a << 24) | (r << 16) | (g << 8) | bl; return this; }
		@Override
		public class_4588 method_22913(float U, float V) { uv[(n - 1) * 2] = U; uv[(n - 1) * 2 + 1] = V; return this; }
		public class_4588 method_60796(int U, int V) { return this; } // overlay is ignored
		/**
		 * Block light goes in the low 16 bits and sky light in the high 16, the same packing that
		 * emit takes apart.
		 */
		public class_4588 method_22921(int blockLight, int skyLight) { light[n - 1] = (blockLight & 0xFFFF) | (skyLight << 16); return this; }
		public class_4588 method_22914(float nx, float ny, float nz) { nor[(n - 1) * 3] = nx; nor[(n - 1) * 3 + 1] = ny; nor[(n - 1) * 3 + 2] = nz; return this; }

		/**
		 * Doubles every array together, e.g. from 1024 to 2048 vertices, which gives pos 6144
		 * floats.
		 */
		private void grow() {
			int m = color.length * 2;
			pos = Arrays.copyOf(pos, m * 3);
			uv = Arrays.copyOf(uv, m * 2);
			nor = Arrays.copyOf(nor, m * 3);
			color = Arrays.copyOf(color, m);
			light = Arrays.copyOf(light, m);
			block = Arrays.copyOf(block, m);
		}
	}

	/**
	 * Quads of the cut faces from `CutMesher`. The normal is computed from the quad's positions
	 * and a fixed directional shade is baked into the color.
	 */
	static final class Cuts {
		/**
		 * Counts quads, not vertices: each quad has 12 position floats, 8 uv floats, one normal,
		 * one color and one block index.
		 */
		int n;
		float[] pos = new float[768];
		float[] uv = new float[512];
		float[] nor = new float[192];
		int[] color = new int[64];
		int[] block = new int[64];

		/**
		 * V holds four corners as xyz and U holds four uv pairs; build passes the block
		 * coordinates as ox, oy, oz.
		 */
		void add(float[] V, float[] U, int tint, int blockIndex, float ox, float oy, float oz) {
			if (n == color.length) {
				int m = n * 2;
				pos = Arrays.copyOf(pos, m * 12);
				uv = Arrays.copyOf(uv, m * 8);
				nor = Arrays.copyOf(nor, m * 3);
				color = Arrays.copyOf(color, m);
				block = Arrays.copyOf(block, m);
			}
			for (int i = 0; i < 4; i++) {
				pos[n * 12 + i * 3] = V[i * 3] + ox;
				pos[n * 12 + i * 3 + 1] = V[i * 3 + 1] + oy;
				pos[n * 12 + i * 3 + 2] = V[i * 3 + 2] + oz;
			}
			System.arraycopy(U, 0, uv, n * 8, 8);
			float ax = V[3] - V[0], ay = V[4] - V[1], az = V[5] - V[2];
			float bx = V[6] - V[0], by = V[7] - V[1], bz = V[8] - V[2];
			// The normal is the cross product (v1 - v0) x (v2 - v0), so the corner order decides
			// which side it points to.
			float nx = ay * bz - az * by, ny = az * bx - ax * bz, nz = ax * by - ay * bx;
			float len = (float) Math.sqrt(nx * nx + ny * ny + nz * nz);
			// A degenerate quad keeps a zero normal, which makes k zero and the color black.
			if (len < 1e-9f) len = 1f;
			nor[n * 3] = nx / len; nor[n * 3 + 1] = ny / len; nor[n * 3 + 2] = nz / len;
			// vanilla-like face shade blended by the normal's direction
			float k = nor[n * 3] * nor[n * 3] * 0.6f + nor[n * 3 + 2] * nor[n * 3 + 2] * 0.8f
					+ nor[n * 3 + 1] * nor[n * 3 + 1] * (nor[n * 3 + 1] > 0 ? 1f : 0.5f);
			// Up faces get k = 1, down faces 0.5, east or west 0.6 and north or south 0.8; tint
			// 0xFF8040 on an east face gives r 153, g 77, b 38, and alpha is then forced opaque.
			int r = Math.round(((tint >> 16) & 0xFF) * k), g = Math.round(((tint >> 8) & 0xFF) * k), bl = Math.round((tint & 0xFF) * k);
			color[n] = 0xFF000000 | (r << 16) | (g << 8) | bl;
			block[n] = blockIndex;
			n++;
		}
	}

	final Layer[] layers = new Layer[LAYERS];
	final Cuts cuts = new Cuts();
	int quadCount;

	static TreeMesh build(Body body, TreeView view) {
		var m = new TreeMesh();
		for (int i = 0; i < LAYERS; i++) m.layers[i] = new Layer();
		var mc = class_310.method_1551();
		var renderer = mc.method_1541().method_3350();
		var at = new class_2338.class_2339();
		// One random source is shared across all models and cut meshes of the build.
		var random = class_5819.method_43047();
		var cutMesher = CutMesher.get();
		// models are emitted at their block coordinates
		var ps = new class_4587();
		for (int i = 0; i < body.size(); i++) {
			var state = body.states[i];
			int x = Body.x(body.pos[i]), y = Body.y(body.pos[i]), z = Body.z(body.pos[i]);
			at.method_10103(x, y, z);
			// bi, x, y and z are copied into effectively final locals so the cut callback can
			// capture them.
			int bi = i;
			var cd = view.cutAt(x, y, z);
			if (cd != null) {
				cutMesher.build(view, at.method_10062(), cd, random,
						(s, p, U, col, nor) -> m.cuts.add(p, U, col, bi, x, y, z));
				// A cut block skips the model path, so it is never drawn twice.
				continue;
			}
			if (state.method_26217() != class_2464.field_11458) continue;
			var type = class_4696.method_23679(state);
			var layer = m.layers[layerOf(type)];
			// Set before rendering so every vertex of this model records body index i for the
			// light lookup in emit.
			layer.current = bi;
			// The push, translate and pop keep each model's offset from piling up on the next
			// block.
			ps.method_22903();
			ps.method_46416(x, y, z);
			renderer.method_3374(view, mc.method_1541().method_3349(state), state, at,
					ps, layer, true, random, state.method_26190(at), class_4608.field_21444);
			ps.method_22909();
		}
		// Assumes four vertices per quad in every layer.
		for (var l : m.layers) m.quadCount += l.n / 4;
		m.quadCount += m.cuts.n;
		return m;
	}

	/**
	 * Scratch vectors reused for every vertex, so emit must not run on the same mesh from two
	 * threads at once.
	 */
	private final Vector3f pos = new Vector3f();
	private final Vector3f nor = new Vector3f();

	void emit(int layer, class_4587.class_4665 pose, class_4588 buf, byte[] worldSky, byte[] worldBlock) {
		var l = layers[layer];
		Matrix4f mat = pose.method_23761();
		for (int k = 0; k < l.n; k++) {
			pose.method_56820(l.nor[k * 3], l.nor[k * 3 + 1], l.nor[k * 3 + 2], nor);
			mat.transformPosition(l.pos[k * 3], l.pos[k * 3 + 1], l.pos[k * 3 + 2], pos);
			// sky light is capped by the world's sky light at the block, block light raised to the world's
			int b = l.block[k];
			int ws = b < worldSky.length ? worldSky[b] : 15, wb = b < worldBlock.length ? worldBlock[b] : 0;
			int lc = l.light[k];
			// For example, a stored block light of 32 and sky light of 240 with world values wb 5
			// and ws 10 give block max(32, 80) = 80 and sky min(240, 160) = 160.
			lc = Math.max(lc & 0xFFFF, wb * 16) | Math.min(lc >>> 16 & 0xFFFF, ws * 16) << 16;
			buf.method_23919(pos.x, pos.y, pos.z, l.color[k], l.uv[k * 2], l.uv[k * 2 + 1],
					class_4608.field_21444, lc, nor.x, nor.y, nor.z);
		}
		// Cut quads are written only with layer 0, so they land once, in that layer's buffer.
		if (layer == 0) emitCuts(pose, buf, worldSky, worldBlock);
	}

	private void emitCuts(class_4587.class_4665 pose, class_4588 buf, byte[] worldSky, byte[] worldBlock) {
		var c = cuts;
		Matrix4f mat = pose.method_23761();
		for (int k = 0; k < c.n; k++) {
			pose.method_56820(c.nor[k * 3], c.nor[k * 3 + 1], c.nor[k * 3 + 2], nor);
			// cut faces take the world light at their block directly
			int b = c.block[k];
			int ws = b < worldSky.length ? worldSky[b] : 15, wb = b < worldBlock.length ? worldBlock[b] : 0;
			// Cut faces ignore any stored light; e.g. wb 0 and ws 15 give block 0 and sky 240.
			int light = wb * 16 | ws * 16 << 16;
			for (int v = 0; v < 4; v++) {
				mat.transformPosition(c.pos[k * 12 + v * 3], c.pos[k * 12 + v * 3 + 1], c.pos[k * 12 + v * 3 + 2], pos);
				buf.method_23919(pos.x, pos.y, pos.z, c.color[k], c.uv[k * 8 + v * 2], c.uv[k * 8 + v * 2 + 1],
						class_4608.field_21444, light, nor.x, nor.y, nor.z);
			}
		}
	}

}
