// Stand-in for Minecraft's ServerPlayerEntity (server.network.ServerPlayerEntity): a player on the server.
package net.minecraft;

public class class_3222 extends class_1657 {
    public final class_3225 field_13974 = new class_3225(this);
    /** The player's network connection (the stand-in's standin.Connection), or null when none is open. */
    public Object connection;

    public class_3222(class_3218 world, String name) { super(world, name); }

    public class_3218 method_51469() { return (class_3218) method_37908(); }
}
