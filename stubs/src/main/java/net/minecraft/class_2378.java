// Stand-in for Minecraft's Registry (registry.Registry): ids to values and back, in registration order.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class class_2378<T> implements Iterable<T>, class_7225<T> {
    private final class_5321<class_2378<T>> key;
    private final Map<class_2960, T> byId = new HashMap<>();
    private final Map<T, class_2960> ids = new HashMap<>();
    private final List<T> order = new ArrayList<>();

    public class_2378(class_5321<class_2378<T>> key) { this.key = key; }

    public class_5321<class_2378<T>> key() { return key; }

    public static <T, V extends T> V method_10230(class_2378<T> registry, class_2960 id, V value) {
        // A repeated id or value is overwritten here and listed twice in the iteration order,
        // while Minecraft's registries throw on a duplicate key.
        registry.byId.put(id, value);
        registry.ids.put(value, id);
        registry.order.add(value);
        return value;
    }

    public static <T, V extends T> V method_39197(class_2378<T> registry, class_5321<T> key, V value) {
        return method_10230(registry, key.method_29177(), value);
    }

    /** The value's id, or null when it is not registered. */
    public class_2960 method_10221(T value) { return ids.get(value); }

    public Optional<T> method_17966(class_2960 id) { return Optional.ofNullable(byId.get(id)); }

    public T get(class_2960 id) { return byId.get(id); }

    @Override public Iterator<T> iterator() { return order.iterator(); }
}
