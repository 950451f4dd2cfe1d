// Stand-in for Minecraft's Screen (client.gui.screen.Screen): a titled set of widgets laid out for a size.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;

public abstract class class_437 {
    public class_310 field_22787;
    public int field_22789, field_22790;
    public final class_2561 title;
    /** The screen's buttons, live: Fabric's Screens.getButtons hands out this very list. */
    public final List<class_339> widgets = new ArrayList<>();

    protected class_437(class_2561 title) { this.title = title; }

    /** Sets the client and size, drops the old widgets (and the screen's own Fabric events) and builds them again. */
    public void init(class_310 client, int width, int height) {
        field_22787 = client;
        field_22789 = width;
        field_22790 = height;
        widgets.clear();
        ScreenEvents.clear(this);
        init();
    }

    /** Adds the screen's widgets for the current size. */
    protected abstract void init();

    protected <T extends class_339> T addDrawableChild(T widget) {
        widgets.add(widget);
        return widget;
    }

    /** Leaves the screen: back to the one it was opened from, or to the game. */
    public void close() { field_22787.method_1507(null); }
}
