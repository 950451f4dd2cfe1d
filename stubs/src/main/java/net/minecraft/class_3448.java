// Stand-in for Minecraft's StatType (stat.StatType): a kind of statistic kept per value (per item, per block, ...).
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_3448<T> {
    private final String name;
    private final Map<T, class_3445<T>> stats = new HashMap<>();

    public class_3448(String name) { this.name = name; }

    public String getName() { return name; }

    public class_3445<T> method_14956(T value) { return stats.computeIfAbsent(value, v -> new class_3445<>(this, v)); }
}
