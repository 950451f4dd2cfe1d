// Stand-in for Minecraft's TrackedDataHandler (entity.data.TrackedDataHandler): copies a synced value.
package net.minecraft;

@FunctionalInterface
public interface class_2941<T> {
    /** A copy that later changes of the value do not reach (the value itself when it is immutable). */
    T copy(T value);
}
