package bribelor.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import bribelor.Play;

import org.junit.jupiter.api.Test;

import standin.Renderer;

/** After the entities, Chips.emit draws each live chip as a small box near the camera. */
class ChipsRenderTest {
    @Test
    void eachLiveChipIsDrawnAsABoxAfterTheEntities() {
        var play = new Play();
        try {
            play.game.tick(); // the chips follow this world from its first tick on
            play.run("/treechop chop 0 64 0 0 1");
            play.game.tick();
            // One tick after the chop the client holds the chips from the bite.
            int chips = Chips.LIVE.size();
            assertTrue(chips > 0);
            // Six faces of four vertices each per chip: 10 chips would give 240.
            assertEquals(chips * 6 * 4, new Renderer().render(0.5f).afterEntitiesVertices());
            // chips more than 64 blocks from the camera are left out
            var me = play.game.client.player();
            me.method_5814(80, me.method_23318(), me.method_23321());
            me.field_6038 = 80;
            assertEquals(0, new Renderer().render(0.5f).afterEntitiesVertices());
        } finally {
            Chips.clear();
        }
    }
}
