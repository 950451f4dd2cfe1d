// Stand-in for Minecraft's Widget (client.gui.widget.Widget): a placed rectangle on a screen.
package net.minecraft;

public interface class_8021 {
    int method_25364();
    int method_25368();
    int method_46426();
    int method_46427();
    void method_46419(int y);
    void method_48229(int x, int y);
}
