/*
 * Plays the same felling twice, once with a server reload partway through the fall, and compares
 * the angle, the phase, the ticks to the end and the drops. The reloaded tree's NBT must match the
 * saved NBT byte for byte. Other tests check that a reloaded tree never strikes the same pig
 * again, that a cut log's update packet restores its entity, and that bad saved parts fall back:
 * the state still reads as the oak log, a short cut is dropped, notches that don't parse come back
 * empty, and a tree with no body is removed.
 */
package bribelor;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.serialization.Codec;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2622;

import org.junit.jupiter.api.Test;

/** Falling trees and cut logs survive save and reload and go on; cut logs reach the client with their data. */
class PersistTest {
    static final class_2338 CUT = new class_2338(8, 64, 0);

    @Test
    void aFallingTreeAndCutLogsSurviveAReloadAndGoOnAsBefore() throws IOException {
        // Both runs must give the same five numbers to 1e-9, so any state lost on reload would
        // show in the ticks, the angle or the drops.
        assertArrayEquals(play(false), play(true), 1e-9);
    }

    /** A cut 2x2 trunk and a falling oak, reloaded or not once turning over its fulcrum: its angle and phase 3 ticks on,
     *  the ticks to the break-up, the drops. */
    private static double[] play(boolean reload) throws IOException {
        var p = new Play();
        var g = p.game;
        // Three blows from the far side of the 2x2 trunk leave CUT as a second cut log to carry
        // across the reload.
        p.run("/treechop chop 8 64 0 180 3");
        FallingTree first = FallTest.fell(p), t = first;
        // Waits up to 100 ticks for Theta1 to become non-negative, the value FallTest reads as the
        // angle at which the notch closed.
        Watch.until(p, () -> first.writeNbt(new class_2487()).method_10583("Theta1") >= 0, 100);
        for (int i = 0; i < 4; i++) g.tick();
        var old = g.server.world();
        // old keeps the world from before the reload, so that its cut logs can be compared with
        // those of the new world and of the client.
        if (reload) {
            g.server.reload();
            FallingTree r = Watch.falling(g.server.world());
            assertArrayEquals(bytes(t.writeNbt(new class_2487())), bytes(r.writeNbt(new class_2487())));
            t = r;
        }
        g.tick();
        // the client got the cut logs' data by update packet, or with the world after the reload
        for (var pos : List.of(FallTest.BUTT, CUT)) {
            String data = data(CutLogBlock.entity(old, pos));
            assertEquals(data, data(CutLogBlock.entity(g.server.world(), pos)));
            assertEquals(data, data(CutLogBlock.entity(g.client.world(), pos)));
        }
        for (int i = 0; i < 3; i++) g.tick();
        double angle = t.angle(), phase = t.phase();
        // Watch.falling is called after the reload, so the wait follows the tree in the current
        // world.
        int ticks = Watch.until(p, Watch.falling(g.server.world())::isRemoved, 300);
        return new double[] {angle, phase, ticks, Watch.dropped(g.server.world(), class_2246.field_10431),
                Watch.dropped(g.server.world(), class_2246.OAK_LEAVES)};
    }

    @Test
    void aReloadedTreeStrikesNoEntityItHasStruckBefore() {
        var p = new Play();
        var pig = FallTest.pig(p.game.server.world());
        FallTest.fell(p);
        // Waits for the strike, records the pig's health, reloads and lets the fall finish. The
        // health must be unchanged and the pig alive, which shows that the struck entities survive
        // the save.
        Watch.until(p, () -> pig.getHealth() < pig.getMaxHealth(), 100);
        float health = pig.getHealth();
        p.game.server.reload();
        var again = FallTest.pig(p.game.server.world());
        Watch.until(p, () -> Watch.falling(p.game.server.world()) == null, 300);
        assertEquals(health, again.getHealth());
        assertTrue(again.method_5805());
    }

    @Test
    void savedDataReadsBackAndBadPartsFallBack() {
        var p = new Play();
        var w = p.game.server.world();
        p.run("/treechop chop 8 64 0 180 2");
        var be = CutLogBlock.entity(w, CUT);
        // A fresh entity at the same spot is filled from the update packet's NBT.
        var copy = new CutLogBlockEntity(CUT, w.method_8320(CUT));
        copy.readFull(((class_2622) be.method_38235()).getNbt());
        assertEquals(data(be), data(copy));
        assertEquals(be.fraction(), copy.fraction());
        assertTrue(be.fraction() < 1);
        // a state that doesn't parse, a cut short of one plane, notches that don't parse
        class_2487 tag = be.writeFull();
        tag.method_10582("State", "no state");
        Nbt.store(tag, "Cuts", Cutter.CODEC.listOf(), List.of(new Cutter(1, new float[] {0, 1, 0}), be.cuts().get(0)));
        Nbt.store(tag, "Notches", Codec.INT.listOf(), List.of(7));
        copy.readFull(tag);
        assertEquals(class_2246.field_10431.method_9564(), copy.original());
        assertEquals(1, copy.cuts().size());
        assertEquals(List.of(), copy.notches());
        // Only the real cut survives, so the fraction is its voxel count over 4096, which is 16 ×
        // 16 × 16.
        assertEquals(Mask.count(Cutter.voxels(List.of(be.cuts().get(0)))) / 4096f, copy.fraction());

        // a falling tree with a bad feller still loads; without its body it is gone at its first tick
        FallingTree t = FallTest.fell(p);
        tag = t.writeNbt(new class_2487());
        // Even with a feller string that can't be read, the body loads in full.
        tag.method_10582("Feller", "nobody");
        var read = (FallingTree) class_1297.fromNbt(tag, w);
        assertEquals(t.body().size(), read.body().size());
        tag.keys().remove("Body");
        read = (FallingTree) class_1297.fromNbt(tag, w);
        w.method_8649(read);
        p.game.tick();
        // Without Body, the tree is added but is gone after one tick, and it is off the entity
        // list as well.
        assertTrue(read.isRemoved() && !w.entities().contains(read));
    }

    private static String data(CutLogBlockEntity be) {
        // Joins the original state, the notches and each cut's notch() and planes into one string,
        // so two entities compare in a single assertion.
        return be.original() + " " + be.notches() + " "
                + be.cuts().stream().map(c -> c.notch() + java.util.Arrays.toString(c.planes())).toList();
    }

    private static byte[] bytes(class_2487 tag) throws IOException {
        var out = new ByteArrayOutputStream();
        // Writes the tag's binary form, so two tags can be compared byte for byte.
        tag.write(new DataOutputStream(out));
        return out.toByteArray();
    }
}
