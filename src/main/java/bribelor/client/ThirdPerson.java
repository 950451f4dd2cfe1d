package bribelor.client;

import bribelor.BribelorMod;

import net.minecraft.class_1306;
import net.minecraft.class_1309;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_572;
import net.minecraft.class_7833;

/**
 * Third-person chop: the arm and body angles from `ChopAnim` are blended into the biped model,
 * and the held item is tilted to match.
 */
public final class ThirdPerson {
	private ThirdPerson() {}

	/**
	 * Scratch buffer reused by both methods, refilled by ChopAnim.thirdPerson before every read.
	 */
	private static final float[] POSE = new float[8];

	/** Applies the chop pose to both arms and the body; mirrored for a left-handed entity. */
	public static void pose(class_572<?> m, class_1309 player) {
		if (FirstPerson.drawingHands) return;
		float p = ChopClient.progress(player, class_310.method_1551()
				.method_60646().method_60637(false));
		// A negative progress leaves the model untouched.
		if (p < 0) return;
		boolean strike = ChopClient.hit(player);
		ChopAnim.thirdPerson(p, strike, POSE);
		float w = ChopAnim.weight(p);
		boolean right = player.method_6068() == class_1306.field_6183;
		// Yaw and roll are mirrored for the left hand; pitch is not.
		float s = right ? 1 : -1;
		var arm = right ? m.field_3401 : m.field_27433;
		var free = right ? m.field_27433 : m.field_3401;
		// the arms follow half of the head pitch
		float look = Math.clamp(m.field_3398.field_3654, -0.6f, 0.9f) * 0.5f;
		// w blends from the model's current angle (0) to the chop pose (1).
		arm.field_3654 = class_3532.method_16439(w, arm.field_3654, POSE[0] + look);
		arm.field_3675 = class_3532.method_16439(w, arm.field_3675, s * POSE[1]);
		arm.field_3674 = class_3532.method_16439(w, arm.field_3674, s * POSE[2]);
		free.field_3654 = class_3532.method_16439(w, free.field_3654, POSE[3] + look);
		free.field_3675 = class_3532.method_16439(w, free.field_3675, s * POSE[4]);
		free.field_3674 = class_3532.method_16439(w, free.field_3674, s * POSE[5]);
		// the torso turns with the swing, the shoulders are moved around it
		float body = w * s * POSE[6];
		m.field_3391.field_3675 = body;
		// The shoulder radius is halved when field_3448 is set.
		float k = m.field_3448 ? 0.5f : 1.0f;
		// Shoulders sit on a circle around the torso axis; at body = 0 they are at -5 and 5 on one
		// axis and 0 on the other.
		m.field_3401.field_3655 = class_3532.method_15374(body) * 5.0f * k;
		m.field_3401.field_3657 = -class_3532.method_15362(body) * 5.0f * k;
		m.field_27433.field_3655 = -class_3532.method_15374(body) * 5.0f * k;
		m.field_27433.field_3657 = class_3532.method_15362(body) * 5.0f * k;
		// Added after the blend, so the arms turn with the torso on top of their pose.
		m.field_3401.field_3675 += body;
		m.field_27433.field_3675 += body;
	}

	/** Tilts the held item, only for the main arm. */
	public static void turnItem(class_1309 player, class_1306 arm, class_4587 ps) {
		if (player.method_6068() != arm) return;
		float p = ChopClient.progress(player, class_310.method_1551()
				.method_60646().method_60637(false));
		if (p < 0) return;
		ChopAnim.thirdPerson(p, ChopClient.hit(player), POSE);
		// NaN means no debug override, so the animation's tilt is used.
		float tilt = Float.isNaN(BribelorMod.debugTilt) ? POSE[7] : BribelorMod.debugTilt;
		// Scaled by the same weight as the arm pose, so the tilt fades in and out with it.
		ps.method_22907(class_7833.field_40714.rotationDegrees(tilt * ChopAnim.weight(p)));
	}

}
