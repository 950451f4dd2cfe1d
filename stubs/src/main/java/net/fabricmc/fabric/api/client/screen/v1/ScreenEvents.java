// Stand-in for Fabric API's ScreenEvents: after a screen is initialised, and before an open screen ticks.
package net.fabricmc.fabric.api.client.screen.v1;

import java.util.Map;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_310;
import net.minecraft.class_437;

public final class ScreenEvents {
    private ScreenEvents() {}

    public static final Event<AfterInit> AFTER_INIT = Event.of(listeners -> (client, screen, w, h) -> {
        for (AfterInit l : listeners) l.afterInit(client, screen, w, h);
    });

    private static final Map<class_437, Event<BeforeTick>> BEFORE_TICK = new WeakHashMap<>();

    /** The screen's own before-tick event, valid until the screen is initialised again (made on first use). */
    public static Event<BeforeTick> beforeTick(class_437 screen) {
        return BEFORE_TICK.computeIfAbsent(screen, s -> Event.of(listeners -> sc -> {
            for (BeforeTick l : listeners) l.beforeTick(sc);
        }));
    }

    /** The stand-in's hook: a screen about to be (re)initialised drops its own events, as in Fabric. */
    public static void clear(class_437 screen) { BEFORE_TICK.remove(screen); }

    public interface AfterInit {
        void afterInit(class_310 client, class_437 screen, int scaledWidth, int scaledHeight);
    }

    public interface BeforeTick {
        void beforeTick(class_437 screen);
    }
}
