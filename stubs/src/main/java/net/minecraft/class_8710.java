// Stand-in for Minecraft's CustomPayload (network.packet.CustomPayload): a mod's payload, known by its id.
package net.minecraft;

public interface class_8710 {
    class_9154<? extends class_8710> method_56479();

    /** The id a payload type is registered and sent under. */
    record class_9154<T extends class_8710>(class_2960 id) {
        @Override public String toString() { return id.toString(); }
    }
}
