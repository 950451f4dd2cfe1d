/*
 * Boots the mod through a Play harness and checks what it registered: its block, block entity,
 * entity, six sounds and six network payload codecs. It also checks that the /treechop info
 * command answers and that a default config file was written. The second test overwrites that file
 * with out-of-range and malformed values, reloads, and checks how each is clamped or falls back.
 * It restores the file in a finally block, so later tests in the same JVM see the defaults again.
 */
package bribelor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import bribelor.net.ChopPayloads;
import bribelor.net.TreePayloads;

import java.nio.file.Files;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_7923;

import org.junit.jupiter.api.Test;

/** The loader starts the mod from fabric.mod.json; its registrations and its config file. */
class StartTest {

    @Test
    void theModRegistersItsPartsAndWritesItsConfig() throws Exception {
        // Constructing Play is what starts the mod, so every lookup below depends on this line
        // running first.
        var play = new Play();
        assertEquals(BribelorMod.CUT_LOG, class_7923.field_41175.method_17966(BribelorMod.id("cut_log")).orElseThrow());
        assertEquals(BribelorMod.id("cut_log"), class_7923.field_41181.method_10221(BribelorMod.CUT_LOG_BE));
        assertEquals(BribelorMod.id("falling_tree"), class_7923.field_41177.method_10221(BribelorMod.FALLING_TREE));
        // Each id string doubles as the assertion message, so a failure names the missing sound.
        for (String s : new String[] {"chop", "swish", "creak", "crack", "rush", "crash"})
            assertTrue(class_7923.field_41172.method_17966(BribelorMod.id(s)).isPresent(), s);
        // Server-bound and client-bound codecs sit in separate registries: Swing and Hit are
        // looked up in playC2S, the other four in playS2C, and a lookup in the wrong direction
        // would fail.
        assertNotNull(PayloadTypeRegistry.playC2S().codec(ChopPayloads.Swing.TYPE));
        assertNotNull(PayloadTypeRegistry.playC2S().codec(ChopPayloads.Hit.TYPE));
        assertNotNull(PayloadTypeRegistry.playS2C().codec(ChopPayloads.SwingSeen.TYPE));
        assertNotNull(PayloadTypeRegistry.playS2C().codec(ChopPayloads.Chips.TYPE));
        assertNotNull(PayloadTypeRegistry.playS2C().codec(TreePayloads.Shape.TYPE));
        assertNotNull(PayloadTypeRegistry.playS2C().codec(TreePayloads.Event.TYPE));
        // the command answers for the op player
        assertEquals(0, play.run("/treechop info 0 63 0"));
        assertTrue(play.last().endsWith("tree: none"), play.last());

        // Only three of the defaults are checked here, by substring, so their order and formatting
        // in the file do not matter.
        String written = Files.readString(Play.CONFIG.resolve("bribelor.properties"));
        assertTrue(written.contains("chopPower=1") && written.contains("hingeStrength=0.3") && written.contains("chips=1"), written);
    }

    @Test
    void aPresentConfigIsReadClampedAndBadValuesFallBack() throws Exception {
        new Play();
        var file = Play.CONFIG.resolve("bribelor.properties");
        String before = Files.readString(file);
        try {
            // One rule per key: chopPower 5 clamps to 3, "thin" is not a number so hingeStrength
            // keeps 0.3, chips -1 clamps to 0, shake parses as false, and "no" is not read as
            // false so twoHands stays true.
            Files.writeString(file, "chopPower=5\nhingeStrength=thin\nchips=-1\nshake=false\ntwoHands=no\n");
            BribelorConfig.load();
            assertEquals(3f, BribelorConfig.chopPower);
            assertEquals(0.3f, BribelorConfig.hingeStrength);
            assertEquals(0f, BribelorConfig.chips);
            assertEquals(false, BribelorConfig.shake);
            assertEquals(true, BribelorConfig.twoHands);
        } finally {
            // The config fields are static, so the reload after restoring the file is needed, not
            // just the rewrite.
            Files.writeString(file, before);
            BribelorConfig.load();
        }
    }
}
