// Stand-in for Minecraft's ClickableWidget (client.gui.widget.ClickableWidget): a labelled rectangle that can be pressed.
package net.minecraft;

/**
 * Minecraft declares onPress on PressableWidget, the class between this one and ButtonWidget; this
 * stub declares it here instead.
 */
public abstract class class_339 implements class_8021 {
    private int x, y;
    private final int width, height;
    private class_2561 message;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x; this.y = y; this.width = width; this.height = height; this.message = message;
    }

    /** What a click on the widget does. */
    public abstract void onPress();

    public class_2561 method_25369() { return message; }
    public void setMessage(class_2561 message) { this.message = message; }

    @Override public int method_25364() { return height; }
    @Override public int method_25368() { return width; }
    @Override public int method_46426() { return x; }
    @Override public int method_46427() { return y; }
    @Override public void method_46419(int y) { this.y = y; }
    @Override public void method_48229(int x, int y) { this.x = x; this.y = y; }

    @Override public String toString() {
        return "[" + message.getString() + "] " + width + "x" + height + " at " + x + "," + y;
    }
}
