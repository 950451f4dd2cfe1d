// Stand-in for Minecraft's GameRules (world.GameRules): the world's rules by key, with their defaults.
package net.minecraft;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class class_1928 {
    public static final class_4313<Boolean> field_19392 = new class_4313<>("doTileDrops", true);
    /** Every rule, for saving and for looking one up by name. */
    public static final List<class_4313<Boolean>> KEYS = List.of(field_19392);

    private final Map<class_4313<?>, Object> values = new HashMap<>();

    public boolean method_8355(class_4313<Boolean> key) { return get(key); }

    @SuppressWarnings("unchecked")
    public <T> T get(class_4313<T> key) { return (T) values.getOrDefault(key, key.defaultValue); }

    public <T> void set(class_4313<T> key, T value) { values.put(key, value); }

    /** GameRules.Key: a rule's name and default value. */
    public static final class class_4313<T> {
        private final String name;
        private final T defaultValue;

        public class_4313(String name, T defaultValue) {
            this.name = name;
            this.defaultValue = defaultValue;
        }

        public String getName() { return name; }

        @Override public String toString() { return name; }
    }
}
