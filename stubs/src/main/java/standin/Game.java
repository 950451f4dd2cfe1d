// Stand-in host: the example's game around the mod — the server with its world (flat ground, a few trees, a planked
// build touching a log, an animal), an op player with an iron axe, and the stand-in client once it connects.
package standin;

import it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongArrayFIFOQueue;

import net.minecraft.class_1299;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2397;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public final class Game {
    public final Server server;
    public final class_3222 player;
    public final Client client;

    /** Starts the mods (once per JVM) and builds the example world with the player in it. */
    public Game() {
        class_2246.field_10124.method_9564(); // the vanilla blocks first, so air keeps state id 0
        server = new Server(1L);
        build(server.world());
        Pig pig = class_1299.PIG.create(server.world());
        pig.method_5814(0.5, 64, 3.5);
        server.world().method_8649(pig);
        player = server.addPlayer("Steve", 2.5, 64, 3.5);
        player.setMainHandStack(new class_1799(Items.IRON_AXE));
        client = new Client(server, player);
    }

    /** One game tick: the server, then the client. */
    public void tick() {
        server.tick();
        client.tick();
    }

    /** Flat grass ground with its top at y 63, and the three trees. */
    public static void build(class_3218 world) {
        for (int x = -24; x <= 24; x++)
            for (int z = -24; z <= 24; z++) {
                for (int y = 60; y < 63; y++) world.method_8652(new class_2338(x, y, z), class_2246.field_10566.method_9564(), 0);
                world.method_8652(new class_2338(x, 63, z), class_2246.field_10219.method_9564(), 0);
            }
        tree(world, 0, 0, 1, 5);
        tree(world, 8, 0, 2, 8);
        tree(world, -8, 0, 1, 5);
        // a planks wall touching the last trunk on its west face
        for (int y = 64; y <= 66; y++)
            for (int z = -1; z <= 1; z++) world.method_8652(new class_2338(-9, y, z), class_2246.field_10161.method_9564(), 0);
    }

    /**
     * A tree whose trunk is size x size logs from (x, 64, z) to the south-east, height logs tall, under a round crown
     * of natural leaves whose distance values follow the vanilla chain (steps from the nearest log, at most 7).
     */
    static void tree(class_3218 world, int x, int z, int size, int height) {
        Long2IntOpenHashMap distance = new Long2IntOpenHashMap();
        LongArrayFIFOQueue queue = new LongArrayFIFOQueue();
        for (int dx = 0; dx < size; dx++)
            for (int dz = 0; dz < size; dz++)
                for (int y = 64; y < 64 + height; y++) {
                    class_2338 p = new class_2338(x + dx, y, z + dz);
                    world.method_8652(p, class_2246.field_10431.method_9564(), 0);
                    distance.put(p.method_10063(), 0);
                    queue.enqueue(p.method_10063());
                }
        double cx = x + size / 2.0, cz = z + size / 2.0, cy = 64 + height - 1, r = 1.5 + size;
        for (int px = (int) Math.floor(cx - r); px <= cx + r; px++)
            for (int pz = (int) Math.floor(cz - r); pz <= cz + r; pz++)
                for (int py = (int) Math.floor(cy - r + 1); py <= cy + 2; py++) {
                    double ddx = px + 0.5 - cx, ddy = py + 0.5 - cy, ddz = pz + 0.5 - cz;
                    class_2338 p = new class_2338(px, py, pz);
                    if (ddx * ddx + ddy * ddy + ddz * ddz <= r * r && world.method_8320(p).method_26215())
                        world.method_8652(p, class_2246.OAK_LEAVES.method_9564(), 0);
                }
        // the leaves' distance: breadth first from the logs through the leaves, by faces
        while (!queue.isEmpty()) {
            long k = queue.dequeueLong();
            int d = distance.get(k);
            class_2338 p = class_2338.method_10092(k);
            for (class_2350 dir : class_2350.values()) {
                class_2338 n = p.offset(dir);
                class_2680 s = world.method_8320(n);
                if (d + 1 > 7 || !(s.method_26204() instanceof class_2397) || distance.containsKey(n.method_10063())) continue;
                distance.put(n.method_10063(), d + 1);
                world.method_8652(n, s.method_11657(class_2397.field_11199, d + 1).method_11657(class_2397.field_11200, false), 0);
                queue.enqueue(n.method_10063());
            }
        }
    }
}
