// Stand-in for Minecraft's TrackedData (entity.data.TrackedData): one synced value's slot and how it is copied.
package net.minecraft;

public record class_2940<T>(int id, class_2941<T> handler) {
    @Override public String toString() { return "TrackedData#" + id; }
}
