// Stand-in for Minecraft's DataTracker (entity.data.DataTracker): an entity's synced values, with dirty marks.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class class_2945 {
    /** The last id given out per entity class; a subclass's ids follow its superclass's. */
    private static final Map<Class<?>, Integer> LAST_ID = new HashMap<>();

    private final Slot<?>[] slots;

    private class_2945(Slot<?>[] slots) { this.slots = slots; }

    /**
     * No upper bound on ids here; the game throws once an id passes 254.
     */
    public static synchronized <T> class_2940<T> method_12791(Class<? extends class_1297> owner, class_2941<T> handler) {
        int id;
        if (LAST_ID.containsKey(owner)) {
            id = LAST_ID.get(owner) + 1;
        } else {
            id = 0;
            for (Class<?> c = owner.getSuperclass(); c != null; c = c.getSuperclass())
                if (LAST_ID.containsKey(c)) {
                    id = LAST_ID.get(c) + 1;
                    break;
                }
        }
        LAST_ID.put(owner, id);
        return new class_2940<>(id, handler);
    }

    @SuppressWarnings("unchecked")
    public <T> T method_12789(class_2940<T> data) { return (T) slots[data.id()].value; }

    /** Every tracked value, in id order. */
    public List<Object> values() {
        List<Object> out = new java.util.ArrayList<>();
        for (Slot<?> slot : slots) out.add(slot.value);
        return out;
    }

    /** Stores a copy of the value and marks it dirty when it differs from the one held. */
    @SuppressWarnings("unchecked")
    public <T> void method_12778(class_2940<T> data, T value) {
        Slot<T> slot = (Slot<T>) slots[data.id()];
        if (Objects.equals(slot.value, value)) return;
        // Unlike the game's DataTracker, which keeps the object passed in and then calls the
        // entity's onTrackedDataSet, this keeps a copy and tells nobody.
        slot.value = data.handler().copy(value);
        slot.dirty = true;
    }

    /** Copies of the values changed since the last call, and clears their dirty marks. */
    public List<Entry<?>> takeDirty() {
        List<Entry<?>> out = new ArrayList<>();
        for (Slot<?> s : slots)
            if (s != null && s.dirty) {
                s.dirty = false;
                out.add(s.entry());
            }
        return out;
    }

    /** Sets each entry's value here (an entity of the same class mirroring another's). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void apply(List<Entry<?>> entries) {
        for (Entry e : entries) method_12778(e.data(), e.value());
    }

    /** Copies every value into another tracker of an entity of the same class. */
    public void copyTo(class_2945 other) {
        List<Entry<?>> all = new ArrayList<>();
        for (Slot<?> s : slots) if (s != null) all.add(s.entry());
        other.apply(all);
    }

    /** A value as read from a tracker. */
    public record Entry<T>(class_2940<T> data, T value) {}

    private static final class Slot<T> {
        final class_2940<T> data;
        T value;
        boolean dirty;

        Slot(class_2940<T> data, T value) {
            this.data = data;
            this.value = value;
        }

        Entry<T> entry() { return new Entry<>(data, data.handler().copy(value)); }
    }

    /** DataTracker.Builder: the entity's values with their defaults. */
    public static class class_9222 {
        private final Map<Integer, Slot<?>> slots = new HashMap<>();

        public class_9222(class_1297 entity) {}

        /**
         * A repeated id replaces the earlier slot without complaint, and build leaves any unset id
         * null; the game's builder throws in both cases.
         */
        public <T> class_9222 method_56912(class_2940<T> data, T value) {
            slots.put(data.id(), new Slot<>(data, value));
            return this;
        }

        public class_2945 build() {
            Slot<?>[] out = new Slot<?>[slots.keySet().stream().mapToInt(i -> i + 1).max().orElse(0)];
            slots.forEach((id, s) -> out[id] = s);
            return new class_2945(out);
        }
    }
}
