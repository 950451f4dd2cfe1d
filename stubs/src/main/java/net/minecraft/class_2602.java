// Stand-in for Minecraft's ClientPlayPacketListener (network.listener.ClientPlayPacketListener).
package net.minecraft;

/**
 * Empty here; the game's listener declares a handler for each client play packet.
 */
public interface class_2602 {}
