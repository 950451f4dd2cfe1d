// Stand-in for Minecraft's AbstractClientPlayerEntity (client.network.AbstractClientPlayerEntity): a client's player.
package net.minecraft;

public class class_742 extends class_1657 {
    /**
     * Takes a plain name where the game's constructor takes a GameProfile.
     */
    public class_742(class_638 world, String name) { super(world, name); }
}
