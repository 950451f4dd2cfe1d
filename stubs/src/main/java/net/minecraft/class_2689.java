// Stand-in for Minecraft's StateManager (state.StateManager): every state of one owner, built from its properties.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

public class class_2689<O, S extends class_2688<O, S>> {
    private final List<S> states = new ArrayList<>();

    private class_2689(O owner, List<class_2769<?>> properties, BiFunction<O, Map<class_2769<?>, Comparable<?>>, S> factory) {
        // every combination of values, properties in name order
        List<Map<class_2769<?>, Comparable<?>>> combos = List.of(Map.of());
        for (class_2769<?> p : properties) {
            List<Map<class_2769<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<class_2769<?>, Comparable<?>> c : combos) {
                for (Comparable<?> v : p.getValues()) {
                    Map<class_2769<?>, Comparable<?>> m = new LinkedHashMap<>(c);
                    m.put(p, v);
                    next.add(m);
                }
            }
            combos = next;
        }
        Map<Map<class_2769<?>, Comparable<?>>, S> byValues = new HashMap<>();
        for (Map<class_2769<?>, Comparable<?>> c : combos) {
            S state = factory.apply(owner, Collections.unmodifiableMap(c));
            states.add(state);
            byValues.put(c, state);
        }
        for (S s : states) s.link(byValues);
    }

    /** The first state: every property at its first value. */
    public S method_11664() { return states.get(0); }

    /**
     * This hands out the internal list, which callers can change, whereas the game's StateManager
     * keeps its states in an immutable list.
     */
    public List<S> getStates() { return states; }

    /** StateManager.Builder: collects the properties of an owner. */
    public static class class_2690<O, S extends class_2688<O, S>> {
        private final O owner;
        private final List<class_2769<?>> properties = new ArrayList<>();

        public class_2690(O owner) { this.owner = owner; }

        /**
         * Unlike the game's builder, which throws for a duplicate property name, a property with
         * fewer than two values or a badly formed name, this stub adds every property without any
         * check.
         */
        public class_2690<O, S> method_11667(class_2769<?>... props) {
            properties.addAll(List.of(props));
            return this;
        }

        public class_2689<O, S> build(BiFunction<O, Map<class_2769<?>, Comparable<?>>, S> factory) {
            List<class_2769<?>> sorted = new ArrayList<>(properties);
            sorted.sort(Comparator.comparing(class_2769::getName));
            return new class_2689<>(owner, List.copyOf(sorted), factory);
        }
    }
}
