/*
 * Runs /treechop info on the example's two trees, on a log against a planks wall and on dirt. The
 * command returns the log count, and its last reply gives logs, leaves, extras and trunk columns,
 * or says none.
 */
package bribelor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** /treechop info on the example's trees and on the ground. */
class InfoTest {

    @Test
    void infoReportsEachTreeOrNone() {
        var play = new Play();
        assertEquals(5, play.run("/treechop info 0 64 0"));
        assertTrue(play.last().endsWith("tree: 5 logs, 66 leaves, 0 extras, trunk 1 columns from y 64"), play.last());
        // The 2x2 trunk reports 4 columns and 32 logs.
        assertEquals(32, play.run("/treechop info 9 66 1"));
        assertTrue(play.last().endsWith("tree: 32 logs, 144 leaves, 0 extras, trunk 4 columns from y 64"), play.last());
        // a log touching the planks wall face-on is a build, and dirt is no log
        assertEquals(0, play.run("/treechop info -8 64 0"));
        assertTrue(play.last().endsWith("tree: none"), play.last());
        assertEquals(0, play.run("/treechop info 0 62 0"));
        assertTrue(play.last().startsWith("0, 62, 0 is Block{minecraft:dirt}"), play.last());
    }
}
