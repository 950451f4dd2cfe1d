/*
 * Builds the test world, chops a notch into the log at 0 64 0 with a treechop command, renders one
 * frame and checks which sprites the cut log's block model drew on each face. The placed block's
 * model must be a CutModel while the item model is not, so only placed cut logs go through the
 * custom mesher. The faces the notch leaves alone keep the bark and end sprites, and every other
 * sprite in the frame must be a stripped-log one.
 */
package bribelor.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import bribelor.BribelorMod;
import bribelor.Play;

import java.util.Set;
import java.util.TreeSet;

import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_310;

import org.junit.jupiter.api.Test;

import standin.Renderer;

/** Cut logs in the world are meshed by CutModel through CutMesher and Csg. */
class CutLogRenderTest {
    /**
     * Sprite ids as the frame reports them; any sprite left after removing these two can only have
     * come from the cut.
     */
    static final String LOG = "minecraft:block/oak_log", END = "minecraft:block/oak_log_top";

    @Test
    void aNotchedLogShowsItsBarkOutsideAndStrippedWoodInTheCut() {
        var play = new Play();
        var blocks = class_310.method_1551().method_1541();
        assertInstanceOf(CutModel.class, blocks.method_3349(BribelorMod.CUT_LOG.method_9564()));
        assertFalse(blocks.getItemModel(BribelorMod.CUT_LOG) instanceof CutModel, "the inventory model is not wrapped");

        play.run("/treechop chop 0 64 0 0 2");
        play.game.tick();
        var frame = new Renderer().render(1f);
        // only the cut log is drawn through its own emitter
        class_2338 at = new class_2338(0, 64, 0);
        // Only the chopped cell may appear in frame.blocks(), so any other block drawn through a
        // custom emitter would fail here.
        assertEquals(Set.of(at), frame.blocks().keySet(), frame::toString);
        var faces = frame.blocks().get(at).faces();
        // the notch is cut from the south: the other sides and the bottom keep the log's own faces
        assertEquals(Set.of(END), faces.get(class_2350.field_11033));
        for (class_2350 side : new class_2350[] {class_2350.field_11043, class_2350.field_11039, class_2350.field_11034})
            assertEquals(Set.of(LOG), faces.get(side), side.toString());
        Set<String> cut = new TreeSet<>();
        faces.values().forEach(cut::addAll);
        // What remains after taking out the bark and end sprites is what the notch added; an empty
        // remainder means the cut drew nothing.
        cut.removeAll(Set.of(LOG, END));
        assertFalse(cut.isEmpty(), frame::toString);
        for (String s : cut) assertTrue(s.startsWith("minecraft:block/stripped_oak_log"), s);
        assertTrue(faces.get(class_2350.field_11035).contains(LOG), "the south face keeps bark beside the notch");
    }
}
