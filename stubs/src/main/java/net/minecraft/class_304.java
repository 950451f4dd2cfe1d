// Stand-in for Minecraft's KeyBinding (client.option.KeyBinding): a named key that is held or not.
package net.minecraft;

public class class_304 {
    public final String key;
    private boolean pressed;

    public class_304(String key) { this.key = key; }

    public boolean method_1434() { return pressed; }

    public void setPressed(boolean pressed) { this.pressed = pressed; }
}
