// Stand-in for Minecraft's Entity (entity.Entity): position, motion, rotation, ids, tracked data, ticking and NBT.
package net.minecraft;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class class_1297 {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final class_1299<?> type;
    private class_1937 world;
    private int id = NEXT_ID.incrementAndGet();
    private UUID uuid;
    private double x, y, z, vx, vy, vz;
    private float yaw, pitch;
    private boolean onGround, sneaking, removed;

    public boolean field_5960;
    /** Position, yaw and pitch at the start of the tick, for interpolating between ticks. */
    public double field_6038, field_5971, field_5989;
    public float field_5982, field_6004;
    /** Ticks lived. */
    public int field_6012;
    protected final class_5819 field_5974;
    protected final class_2945 field_6011;

    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
        field_5974 = class_5819.create(world.method_8409().method_43055());
        // a version 4 UUID from the entity's random
        uuid = new UUID(field_5974.method_43055() & ~0xF000L | 0x4000L,
                field_5974.method_43055() & 0x3FFFFFFFFFFFFFFFL | 0x8000000000000000L);
        class_2945.class_9222 builder = new class_2945.class_9222(this);
        method_5693(builder);
        field_6011 = builder.build();
    }

    protected abstract void method_5693(class_2945.class_9222 builder);

    public class_1299<?> method_5864() { return type; }

    public class_1937 method_37908() { return world; }

    /** Moves the entity into another world (the stand-in server's reload). */
    public void setWorld(class_1937 world) { this.world = world; }

    public int method_5628() { return id; }

    public void setId(int id) { this.id = id; }

    public UUID method_5667() { return uuid; }

    public void setUuid(UUID uuid) { this.uuid = uuid; }

    public class_2945 getDataTracker() { return field_6011; }

    public double method_23317() { return x; }

    public double method_23318() { return y; }

    public double method_23321() { return z; }

    public class_243 method_19538() { return new class_243(x, y, z); }

    public void method_5814(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** Height of the eyes above the feet: 0.85 of the type's height. */
    public double getStandingEyeHeight() { return type.getHeight() * 0.85; }

    public double method_23320() { return y + getStandingEyeHeight(); }

    public class_243 method_33571() { return new class_243(x, method_23320(), z); }

    /** getYaw (degrees; 0 faces south, 90 west). */
    public float method_36454() { return yaw; }

    /** getPitch (degrees; 90 looks down). */
    public float method_36455() { return pitch; }

    public void setYaw(float yaw) { this.yaw = yaw; }

    public void setPitch(float pitch) { this.pitch = pitch; }

    /** The look direction: yaw 0 looks south (+z), yaw 90 west (-x); pitch 90 looks straight down. */
    public class_243 method_5720() {
        double p = Math.toRadians(pitch), w = Math.toRadians(-yaw);
        return new class_243(Math.sin(w) * Math.cos(p), -Math.sin(p), Math.cos(w) * Math.cos(p));
    }

    public class_243 getVelocity() { return new class_243(vx, vy, vz); }

    public void setVelocity(double vx, double vy, double vz) {
        this.vx = vx;
        this.vy = vy;
        this.vz = vz;
    }

    public void method_5762(double dx, double dy, double dz) { setVelocity(vx + dx, vy + dy, vz + dz); }

    /** The box the type's width and height span around the feet. */
    public class_238 method_5829() {
        double w = type.getWidth() / 2.0;
        return new class_238(x - w, y, z - w, x + w, y + type.getHeight(), z + w);
    }

    public boolean method_24828() { return onGround; }

    public void setOnGround(boolean onGround) { this.onGround = onGround; }

    public boolean method_5715() { return sneaking; }

    public void setSneaking(boolean sneaking) { this.sneaking = sneaking; }

    /**
     * This is always false here, while Minecraft reads the invisible flag from the entity's
     * tracked data.
     */
    public boolean method_5767() { return false; }

    public boolean method_7325() { return false; }

    public boolean method_5805() { return !removed; }

    public boolean isRemoved() { return removed; }

    /** Marks the entity removed; its world drops it at the end of the tick. */
    public void method_31472() { removed = true; }

    public boolean method_5643(class_1282 source, float amount) { return false; }

    public boolean method_5863() { return false; }

    public boolean method_5810() { return false; }

    public boolean method_5675() { return true; }

    protected double method_7490() { return 0; }

    public double method_5824() { return 1.0; }

    /** Whether the entity is drawn at that squared distance: within 64 blocks times the render distance multiplier. */
    public boolean method_5640(double squaredDistance) {
        // The box's average side length is left out here, while Minecraft also multiplies 64 by
        // it, so a larger entity is drawn from farther away.
        double d = 64 * method_5824();
        return squaredDistance < d * d;
    }

    /** One game tick; the base keeps the position and rotation the tick started from. */
    public void method_5773() {
        field_6038 = x;
        field_5971 = y;
        field_5989 = z;
        field_5982 = yaw;
        field_6004 = pitch;
        field_6012++;
    }

    /** One tick of falling: gravity, the move, then drag (the stronger 0.5 across the ground). */
    protected void fall(double drag) {
        class_243 v = getVelocity();
        setVelocity(v.field_1352, v.field_1351 - method_7490(), v.field_1350);
        v = getVelocity();
        move(v.field_1352, v.field_1351, v.field_1350);
        v = getVelocity();
        double f = method_24828() ? 0.5 : drag;
        setVelocity(v.field_1352 * f, v.field_1351 * drag, v.field_1350 * f);
    }

    /**
     * Moves by the offset, stopped by the collision shapes of the blocks on the way (not for noClip entities):
     * one axis after the other, Y first. Landing on something while moving down sets onGround.
     */
    public void move(double dx, double dy, double dz) {
        if (field_5960) {
            method_5814(x + dx, y + dy, z + dz);
            return;
        }
        class_238 box = method_5829();
        double my = clip(box, 1, dy);
        box = box.offset(0, my, 0);
        // X always moves before Z here, while Minecraft moves along Z first when the Z offset is
        // the larger one.
        double mx = clip(box, 0, dx);
        box = box.offset(mx, 0, 0);
        double mz = clip(box, 2, dz);
        onGround = dy < 0 && my != dy;
        if (mx != dx) vx = 0;
        if (my != dy) vy = 0;
        if (mz != dz) vz = 0;
        method_5814(x + mx, y + my, z + mz);
    }

    /** How far the box can go along the axis (0 x, 1 y, 2 z) before it meets a block's collision box. */
    private double clip(class_238 box, int axis, double d) {
        if (d == 0) return 0;
        class_238 swept = box.offset(axis == 0 ? d : 0, axis == 1 ? d : 0, axis == 2 ? d : 0);
        class_2338.class_2339 p = new class_2338.class_2339();
        int x0 = class_3532.method_15357(Math.min(box.minX, swept.minX) - 1e-7), x1 = class_3532.method_15357(Math.max(box.maxX, swept.maxX) + 1e-7);
        int y0 = class_3532.method_15357(Math.min(box.minY, swept.minY) - 1e-7) - 1, y1 = class_3532.method_15357(Math.max(box.maxY, swept.maxY) + 1e-7);
        int z0 = class_3532.method_15357(Math.min(box.minZ, swept.minZ) - 1e-7), z1 = class_3532.method_15357(Math.max(box.maxZ, swept.maxZ) + 1e-7);
        double[] lo = {box.minX, box.minY, box.minZ}, hi = {box.maxX, box.maxY, box.maxZ};
        for (int bx = x0; bx <= x1; bx++)
            for (int by = y0; by <= y1; by++)
                for (int bz = z0; bz <= z1; bz++) {
                    p.method_10103(bx, by, bz);
                    class_2680 state = world.method_8320(p);
                    if (state.method_26215()) continue;
                    for (class_238 s : state.method_26220(world, p).method_1090()) {
                        double[] slo = {s.minX + bx, s.minY + by, s.minZ + bz}, shi = {s.maxX + bx, s.maxY + by, s.maxZ + bz};
                        boolean overlaps = true;
                        for (int a = 0; a < 3; a++)
                            if (a != axis && (shi[a] <= lo[a] + 1e-7 || slo[a] >= hi[a] - 1e-7)) overlaps = false;
                        if (!overlaps) continue;
                        if (d > 0 && slo[axis] >= hi[axis] - 1e-7) d = Math.min(d, slo[axis] - hi[axis]);
                        else if (d < 0 && shi[axis] <= lo[axis] + 1e-7) d = Math.max(d, shi[axis] - lo[axis]);
                    }
                }
        return d;
    }

    protected void method_5652(class_2487 tag) {}

    protected void method_5749(class_2487 tag) {}

    /** The entity as saved: its type id, position, motion, rotation and UUID, plus its own data. */
    public class_2487 writeNbt(class_2487 tag) {
        tag.method_10582("id", String.valueOf(class_7923.field_41177.method_10221(type)));
        // These keys differ from Minecraft's, which saves Pos, Motion and Rotation as lists and
        // the UUID as an int array.
        tag.method_10549("X", x);
        tag.method_10549("Y", y);
        tag.method_10549("Z", z);
        tag.method_10549("VX", vx);
        tag.method_10549("VY", vy);
        tag.method_10549("VZ", vz);
        tag.method_10548("Yaw", yaw);
        tag.method_10548("Pitch", pitch);
        tag.method_10556("OnGround", onGround);
        tag.method_10582("UUID", uuid.toString());
        method_5652(tag);
        return tag;
    }

    public void readNbt(class_2487 tag) {
        method_5814(tag.method_10574("X"), tag.method_10574("Y"), tag.method_10574("Z"));
        field_6038 = x;
        field_5971 = y;
        field_5989 = z;
        setVelocity(tag.method_10574("VX"), tag.method_10574("VY"), tag.method_10574("VZ"));
        field_5982 = yaw = tag.method_10583("Yaw");
        field_6004 = pitch = tag.method_10583("Pitch");
        onGround = tag.method_10577("OnGround");
        if (tag.method_10573("UUID", class_2520.STRING)) uuid = UUID.fromString(tag.method_10558("UUID"));
        method_5749(tag);
    }

    /** A saved entity made again in a world from its type id; null for an unknown type or one not made from NBT. */
    public static class_1297 fromNbt(class_2487 tag, class_1937 world) {
        class_1299<?> type = class_7923.field_41177.get(class_2960.parse(tag.method_10558("id")));
        class_1297 e = type == null ? null : type.create(world);
        if (e != null) e.readNbt(tag);
        return e;
    }

    @Override
    public String toString() {
        return String.format(java.util.Locale.ROOT, "%s#%d(%.2f, %.2f, %.2f)", class_7923.field_41177.method_10221(type), id, x, y, z);
    }
}
