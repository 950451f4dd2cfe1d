/*
 * Runs /treechop option, pose and tilt and checks each one's reply, return value and static field.
 * option parses a value for a named field, pose takes a number from 0 to 1 with an optional miss
 * flag or off, and tilt takes an angle or off. A bad name or value returns 0 and changes nothing,
 * and every field is restored in finally because they are static.
 */
package bribelor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** /treechop option, pose and tilt set what they name; a bad name or value gives its message or 0. */
class OptionTest {

    @Test
    void optionPoseAndTiltSetTheirFieldsAndRefuseBadValues() {
        var p = new Play();
        float power = BribelorConfig.chopPower, pose = BribelorMod.debugPose, tilt = BribelorMod.debugTilt;
        boolean miss = BribelorMod.debugMiss;
        try {
            assertEquals(1, p.run("/treechop option chopPower 9"));
            assertEquals("Bribelor: chopPower = 9", p.last());
            // The reply echoes 9, but the stored value is 3.
            assertEquals(3f, BribelorConfig.chopPower);
            assertEquals(0, p.run("/treechop option chopPower lots"));
            assertEquals("Bribelor: no option chopPower or bad value lots", p.last());
            assertEquals(3f, BribelorConfig.chopPower);
            // on is not a value that enabled parses, so the reply is the same message an unknown
            // name gets.
            assertEquals(0, p.run("/treechop option enabled on"));
            assertEquals("Bribelor: no option enabled or bad value on", p.last());
            assertTrue(BribelorConfig.enabled);
            // power is not an option name; chopPower has to be spelled out in full.
            assertEquals(0, p.run("/treechop option power 1"));
            assertEquals("Bribelor: no option power or bad value 1", p.last());

            assertEquals(1, p.run("/treechop pose 0.25 miss"));
            assertEquals("Bribelor: pose 0.25 (miss)", p.last());
            assertEquals(0.25f, BribelorMod.debugPose);
            assertTrue(BribelorMod.debugMiss);
            // 7 lies above 1 and is stored as 0.999, and leaving out miss clears the flag.
            assertEquals(1, p.run("/treechop pose 7"));
            assertEquals(0.999f, BribelorMod.debugPose);
            assertFalse(BribelorMod.debugMiss);
            // A bad number rejects the whole command, so the pose stays 0.999 and miss stays
            // false.
            assertEquals(0, p.run("/treechop pose high miss"));
            assertEquals("Bribelor: pose wants 0..1 or off", p.last());
            assertEquals(0.999f, BribelorMod.debugPose);
            assertFalse(BribelorMod.debugMiss);
            assertEquals(1, p.run("/treechop pose off"));
            // off is stored as -1.
            assertEquals(-1f, BribelorMod.debugPose);

            assertEquals(1, p.run("/treechop tilt -20"));
            assertEquals("Bribelor: tilt -20", p.last());
            assertEquals(-20f, BribelorMod.debugTilt);
            // A bad tilt value adds no reply at all, unlike bad pose and option values.
            int replies = p.said.size();
            assertEquals(0, p.run("/treechop tilt steep"));
            assertEquals(replies, p.said.size());
            assertEquals(-20f, BribelorMod.debugTilt);
            assertEquals(1, p.run("/treechop tilt off"));
            // tilt off is stored as NaN.
            assertTrue(Float.isNaN(BribelorMod.debugTilt));
        } finally {
            BribelorConfig.chopPower = power;
            BribelorMod.debugPose = pose;
            BribelorMod.debugMiss = miss;
            BribelorMod.debugTilt = tilt;
        }
    }
}
