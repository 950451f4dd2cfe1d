// Stand-in for Minecraft's MinecraftClient (client.MinecraftClient): the one client, its world, player and screen.
package net.minecraft;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import standin.Connection;

public class class_310 {
    private static class_310 instance;

    public class_638 field_1687;
    public class_746 field_1724;
    public final class_315 field_1690 = new class_315();
    public class_437 field_1755;
    public class_239 field_1765;
    /** The GUI size screens are laid out for: an 854x480 window at GUI scale 2. */
    public int scaledWidth = 427, scaledHeight = 240;

    private final class_1144 sounds = new class_1144();
    private final class_9779 tickCounter = new class_9779();
    private class_776 blockRenderManager;
    private class_898 entityRenderDispatcher;

    /** Made once, by the stand-in client; getInstance returns it from then on. */
    public class_310() { instance = this; }

    public static class_310 method_1551() { return instance; }

    public class_1144 method_1483() { return sounds; }

    /** The stand-in game never pauses. */
    public boolean method_1493() { return false; }

    /** The stand-in client always plays on its own server. */
    public boolean method_1496() { return true; }

    /** Opens the screen (null closes it): the screen is laid out, then ScreenEvents.AFTER_INIT fires. */
    public void method_1507(class_437 screen) {
        // Null simply closes here and the old screen gets no removed call; the game opens the
        // title screen when there is no world, or the death screen for a dead player.
        field_1755 = screen;
        if (screen == null) return;
        screen.init(this, scaledWidth, scaledHeight);
        ScreenEvents.AFTER_INIT.invoker().afterInit(this, screen, scaledWidth, scaledHeight);
    }

    public class_776 method_1541() {
        if (blockRenderManager == null) blockRenderManager = new class_776();
        return blockRenderManager;
    }

    public class_898 method_1561() {
        if (entityRenderDispatcher == null) entityRenderDispatcher = new class_898();
        return entityRenderDispatcher;
    }

    /** The connection to the server, or null while not connected. */
    public Connection method_1562() { return Connection.client; }

    public class_9779 method_60646() { return tickCounter; }
}
