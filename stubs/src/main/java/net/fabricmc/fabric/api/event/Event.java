// Stand-in for Fabric API's Event: listeners registered in order, called through one invoker.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public final class Event<T> {
    private final List<T> listeners = new ArrayList<>();
    private final T invoker;

    /** Makes an event whose invoker is built over its current listeners. */
    public static <T> Event<T> of(Function<List<T>, T> invokerFactory) { return new Event<>(invokerFactory); }

    private Event(Function<List<T>, T> invokerFactory) { invoker = invokerFactory.apply(listeners); }

    /**
     * A null listener is simply added here, while Fabric's Event rejects a null listener with an
     * exception.
     */
    public void register(T listener) { listeners.add(listener); }

    /** Registers in a named phase; the stand-in has one listener list, so phases keep registration order. */
    public void register(net.minecraft.class_2960 phase, T listener) { listeners.add(listener); }

    public T invoker() { return invoker; }

    public int size() { return listeners.size(); }
}
