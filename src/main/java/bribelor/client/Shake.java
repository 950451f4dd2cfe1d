package bribelor.client;

import net.minecraft.class_243;
import net.minecraft.class_310;

/**
 * Camera shake: a decaying tremor when a tree lands near the player, plus a short jolt after each axe bite.
 *
 * Amplitude spikes don't stack: a new impact only replaces the current one when it is stronger than
 * what is left of it.
 */
public final class Shake {
	private Shake() {}
	private static float amount;
	private static long start;
	private static long clock;

	static void impact(class_243 at, double height, float energy) {
		var mc = class_310.method_1551();
		if (mc.field_1724 == null) return;
		// tremor grows with the landing energy and falls with distance
		double dist = Math.max(1.0, mc.field_1724.method_19538().method_1022(at) - height * 0.5);
		// Grows with the square root of energy and is capped at 1.2; e.g. energy 40000 at dist 1
		// gives 1 / (1 + 1/6) ≈ 0.86.
		float a = (float) Math.min(1.2, Math.sqrt(energy / 40000.0) / (1 + dist / 6));
		if (a < 0.03f) return;
		// new spike steps over the residual of the old one, it doesn't stack
		if (a > amount * Math.max(0f, 1f - (clock - start) / 20f)) {
			amount = a;
			start = clock;
		}
	}

	static void tick() { clock++; }

	/** Current shake offsets: the decaying impact tremor, with the axe-bite jolt added to the first one. */
	public static float[] now(float pt) {
		// One unit of t is 20 ticks, so the tremor below stops after 24 ticks.
		float t = ((float) (clock - start) + pt) / 20f;
		float p = 0, y = 0;
		if (amount > 0 && t < 1.2f) {
			float a = amount * (float) Math.exp(-4.5 * t);
			p += a * 2.2f * (float) Math.sin(t * 61);
			y += a * 1.4f * (float) Math.sin(t * 47 + 1.3);
		}
		float s = ChopClient.sinceBite(pt);
		// The jolt runs only while s is in [0, 0.25).
		if (s >= 0 && s < 0.25f) {
			float a = (float) Math.exp(-s * 22f);
			p += a * 0.9f * (float) Math.sin(s * 70f);
		}
		return new float[] {p, y};
	}

}
