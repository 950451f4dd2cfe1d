// Stand-in for Minecraft's Packet (network.packet.Packet): a message for a listener of type T.
package net.minecraft;

/**
 * An empty marker here; the game's packet declares apply for its listener, and more.
 */
public interface class_2596<T> {}
