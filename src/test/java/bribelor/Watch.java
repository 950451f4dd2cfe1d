/*
 * Test helper that adds itself as a listener to a world when constructed and records each sound,
 * particle burst and world event as a string, so tests can assert on plain lists. Static helpers
 * find the first falling tree or the item entities, sum the dropped items of one block, tick the
 * game until a condition holds, and place leaves or a small three-log tree.
 */
package bribelor;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2394;
import net.minecraft.class_2397;
import net.minecraft.class_3414;
import net.minecraft.class_3419;

/** Records what a server world tells its listeners: sounds, particles and world events; and small helpers. */
final class Watch implements class_1937.Listener {
    /**
     * Nothing ever clears these lists, so a count covers everything since this Watch was
     * constructed.
     */
    final List<String> sounds = new ArrayList<>(), particles = new ArrayList<>(), events = new ArrayList<>();

    /**
     * Registration happens here, so anything the world reports before construction is never
     * recorded.
     */
    Watch(class_1937 world) { world.listeners.add(this); }

    @Override public void sound(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category,
                                float volume, float pitch) { sounds.add(sound.getId().toString()); }

    @Override public void particles(class_2394 effect, double x, double y, double z, int count, double dx, double dy,
                                    double dz, double speed) { particles.add(count + " " + effect); }

    @Override public void worldEvent(class_1657 player, int event, class_2338 pos, int data) {
        // Recorded as event id, position string and data, separated by spaces.
        events.add(event + " " + pos.method_23854() + " " + data);
    }

    /**
     * Matches the whole id exactly; for example, count("bribelor:chop") counts every chop sound
     * heard since construction.
     */
    long count(String sound) { return sounds.stream().filter(sound::equals).count(); }

    static FallingTree falling(class_1937 world) {
        // Returns null when no falling tree exists, so callers must check before using the result.
        return world.entities().stream().filter(e -> e instanceof FallingTree).map(e -> (FallingTree) e).findFirst().orElse(null);
    }

    static List<class_1542> items(class_1937 world) {
        return world.entities().stream().filter(e -> e instanceof class_1542).map(e -> (class_1542) e).toList();
    }

    /** How many of the item entities' items are of the block. */
    static int dropped(class_1937 world, net.minecraft.class_2248 block) {
        // Sums stack sizes, not entities: two item entities holding 3 and 5 oak logs give 8.
        return items(world).stream().filter(i -> i.getStack().method_7909() == block.asItem()).mapToInt(i -> i.getStack().method_7947()).sum();
    }

    /** Game ticks until done (at most max); returns how many ran. */
    static int until(Play p, BooleanSupplier done, int max) {
        int n = 0;
        // The condition is checked before each tick, so this returns 0 without ticking if it
        // already holds, and returns max if it never does.
        for (; n < max && !done.getAsBoolean(); n++) p.game.tick();
        return n;
    }

    /** A natural leaf one step from a log. */
    static void leaf(class_1937 w, int x, int y, int z) {
        w.method_8652(new class_2338(x, y, z), class_2246.OAK_LEAVES.method_9564().method_11657(class_2397.field_11199, 1), 3);
    }

    /** A trunk of three logs at (x, 64..66, z) with n leaves (at most 4) around its top. */
    static void tree(class_1937 w, int x, int z, int n) {
        for (int y = 64; y < 67; y++) w.method_8652(new class_2338(x, y, z), class_2246.field_10431.method_9564(), 3);
        // The offsets are east, west, above and south of the top log at y 66; an n above 4 runs
        // off the end of this array.
        int[][] at = {{1, 66, 0}, {-1, 66, 0}, {0, 67, 0}, {0, 66, 1}};
        for (int i = 0; i < n; i++) leaf(w, x + at[i][0], at[i][1], z + at[i][2]);
    }
}
