// Stand-in for Minecraft's ModifiableWorld (world.ModifiableWorld): setting and breaking blocks, spawning entities.
package net.minecraft;

public interface class_1945 {
    /** Flags: 1 updates the neighbours, 2 sends the change to the clients. Returns whether anything changed. */
    boolean method_8652(class_2338 pos, class_2680 state, int flags);

    /** Removes the block with its break effect, dropping its items when drop is set. */
    boolean method_22352(class_2338 pos, boolean drop);

    boolean method_8649(class_1297 entity);
}
