// Stand-in for Minecraft's State (state.State): one shared object per combination of property values, so == works.
package net.minecraft;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

public abstract class class_2688<O, S> {
    protected final O owner;
    private final Map<class_2769<?>, Comparable<?>> entries;
    /** property -> value -> the state that differs from this one only there; filled by the state manager. */
    private final Map<class_2769<?>, Map<Comparable<?>, S>> withTable = new HashMap<>();

    protected class_2688(O owner, Map<class_2769<?>, Comparable<?>> entries) {
        this.owner = owner;
        this.entries = entries;
    }

    /** The property values, in property name order. */
    public Map<class_2769<?>, Comparable<?>> getEntries() { return entries; }

    public boolean method_28498(class_2769<?> property) { return entries.containsKey(property); }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T method_11654(class_2769<T> property) {
        Comparable<?> value = entries.get(property);
        if (value == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + owner);
        return (T) value;
    }

    public <T extends Comparable<T>, V extends T> S method_11657(class_2769<T> property, V value) {
        Map<Comparable<?>, S> row = withTable.get(property);
        if (row == null) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + owner);
        S state = row.get(value);
        if (state == null) throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + owner);
        return state;
    }

    /** The state with the named property set to the value written as text, or null when there is no such property or value. */
    public S withString(String name, String value) {
        for (class_2769<?> p : entries.keySet()) {
            if (p.getName().equals(name)) {
                Comparable<?> v = p.parse(value).orElse(null);
                return v == null ? null : withTable.get(p).get(v);
            }
        }
        return null;
    }

    /** Links this state to its neighbours; byValues holds every state of the owner by its values. */
    void link(Map<Map<class_2769<?>, Comparable<?>>, S> byValues) {
        for (class_2769<?> p : entries.keySet()) {
            Map<Comparable<?>, S> row = new HashMap<>();
            for (Comparable<?> v : p.getValues()) {
                Map<class_2769<?>, Comparable<?>> other = new LinkedHashMap<>(entries);
                other.put(p, v);
                row.put(v, byValues.get(other));
            }
            withTable.put(p, row);
        }
    }

    /** Like the game: "Block{minecraft:oak_log}[axis=y]". */
    @Override
    public String toString() {
        if (entries.isEmpty()) return String.valueOf(owner);
        return owner + entries.entrySet().stream().map(e -> e.getKey().getName() + "=" + e.getKey().nameOf(e.getValue()))
                .collect(Collectors.joining(",", "[", "]"));
    }
}
