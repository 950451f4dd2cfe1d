/*
 * Draws one falling tree from its cached TreeMesh. The tree's ClientTree supplies the mesh, the
 * fall angle and the per-block world light. The pose carries mesh coordinates, taken relative to
 * the tree's origin block, around the pivot and then to the interpolated entity position, and each
 * render layer with content gets its own buffer.
 */
package bribelor.client;

import bribelor.FallingTree;

import net.minecraft.class_1059;
import net.minecraft.class_1921;
import net.minecraft.class_238;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4604;
import net.minecraft.class_5617;
import net.minecraft.class_897;

import org.joml.Quaternionf;

/**
 * Renders a falling tree entity: the cached mesh rotated about the pivot, one buffer per render layer.
 */
public class TreeRenderer extends class_897<FallingTree> {
	/**
	 * Maps TreeMesh layer indices back to render types; index 0 and any unknown index use the
	 * default.
	 */
	private static class_1921 layerType(int l) {
		return switch (l) {
			case 1 -> class_1921.method_23579();
			case 2 -> class_1921.method_23581();
			case 3 -> class_1921.method_29380();
			default -> class_1921.method_23577();
		};
	}

	public TreeRenderer(class_5617.class_5618 ctx) { super(ctx); field_4673 = 0; }

	@Override
	public class_2960 method_3931(FallingTree tree) { return class_1059.field_5275; }

	@Override
	public boolean method_3933(FallingTree tree, class_4604 frustum, double x, double y, double z) {
		// Culls against a cube around the pivot; before ClientTree data exists, a radius of 6
		// gives a 12-block cube.
		var t = ClientTree.of(tree);
		double r = t != null ? t.radius : 6;
		var p = tree.pivot();
		return frustum.method_23093(new class_238(p.field_1352 - r, p.field_1351 - r, p.field_1350 - r,
				p.field_1352 + r, p.field_1351 + r, p.field_1350 + r));
	}

	@Override
	public void method_3936(FallingTree tree, float ignored, float pt, class_4587 ps,
							class_4597 buffers, int light) {
		// With no client data or mesh yet, nothing is drawn this frame.
		var t = ClientTree.of(tree); if (t == null) return;
		var mesh = t.mesh(tree); if (mesh == null) return;
		float angle = t.angle(pt);
		var piv = tree.pivot();
		// interpolated entity position, where the pose stack starts
		double ex = tree.field_6038 + (tree.method_23317() - tree.field_6038) * pt;
		double ey = tree.field_5971 + (tree.method_23318() - tree.field_5971) * pt;
		double ez = tree.field_5989 + (tree.method_23321() - tree.field_5989) * pt;
		double ox = tree.origin().method_10263(), oy = tree.origin().method_10264(), oz = tree.origin().method_10260();
		// rotation axis is horizontal, perpendicular to the fall direction
		float rx = (float) tree.fz(), rz = (float) -tree.fx();
		var off = tree.offset(angle);
		ps.method_22903();
		// Read from the bottom up: the mesh shifts by origin minus pivot, rotates about the pivot,
		// then moves to the pivot plus offset relative to the entity.
		ps.method_22904(piv.field_1352 - ex + off.field_1352, piv.field_1351 - ey + off.field_1351, piv.field_1350 - ez + off.field_1350);
		ps.method_22907(new Quaternionf().rotationAxis(angle, rx, 0, rz));
		ps.method_22904(ox - piv.field_1352, oy - piv.field_1351, oz - piv.field_1350);
		var ws = t.worldSky; var wb = t.worldBlock;
		var pose = ps.method_23760();
		for (int l = 0; l < TreeMesh.LAYERS; l++) {
			// Empty layers request no buffer, but layer 0 is still drawn when it holds only cut
			// quads.
			if (mesh.layers[l].n != 0 || l == 0 && mesh.cuts.n != 0)
				mesh.emit(l, pose, buffers.getBuffer(layerType(l)), ws, wb);
		}
		ps.method_22909();
	}

}
