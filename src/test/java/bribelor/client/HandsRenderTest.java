/*
 * Renders frames at rest, mid-swing and after the swing, and counts the hand quads and the hands
 * vanilla drew. It also turns BribelorConfig.twoHands off mid-swing: the mod still takes both
 * hands from vanilla but draws only the axe's two quads. The setting and the attack key are
 * restored in finally, because both outlive the test.
 */
package bribelor.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import bribelor.BribelorConfig;
import bribelor.Play;

import java.util.Set;

import net.minecraft.class_1268;

import org.junit.jupiter.api.Test;

import standin.Renderer;

/** During a swing FirstPerson draws the axe and both arms in place of vanilla, and hides the off hand. */
class HandsRenderTest {
    @Test
    void aSwingIsDrawnByTheModWithBothArmsAndVanillaDrawsOtherwise() {
        var play = new Play();
        var client = play.game.client;
        var renderer = new Renderer();
        // at rest: vanilla draws both hands, the axe a two-sided square
        var rest = renderer.render(1f);
        assertEquals(Set.of(class_1268.field_5808, class_1268.field_5810), rest.handsByVanilla());
        assertEquals(2, rest.handQuads());
        try {
            client.aim(0, 64, 0);
            client.setAttack(true);
            // Four ticks with attack held put the frame in the middle of a swing at partial tick
            // 0.5.
            for (int i = 0; i < 4; i++) play.game.tick();
            // mid-swing: both hands cancelled, the mod draws the axe and two arms of six faces
            var swing = renderer.render(0.5f);
            assertEquals(Set.of(), swing.handsByVanilla());
            // Two axe quads plus six box faces for each of two arms make 14.
            assertEquals(2 + 2 * 6, swing.handQuads());
            BribelorConfig.twoHands = false;
            assertEquals(2, renderer.render(0.5f).handQuads());
            assertEquals(Set.of(), renderer.render(0.5f).handsByVanilla());
        } finally {
            BribelorConfig.twoHands = true;
            client.setAttack(false);
        }
        // Sixteen more ticks with attack released let the swing end before the last frame.
        for (int i = 0; i < 16; i++) play.game.tick();
        // the swing is over
        assertEquals(rest.handsByVanilla(), renderer.render(1f).handsByVanilla());
    }
}
