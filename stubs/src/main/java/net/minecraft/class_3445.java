// Stand-in for Minecraft's Stat (stat.Stat): one counted statistic, a stat type applied to a value.
package net.minecraft;

public record class_3445<T>(class_3448<T> type, T value) {
    @Override public String toString() { return "minecraft." + type.getName() + ":" + value; }
}
