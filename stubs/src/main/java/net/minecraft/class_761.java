// Stand-in for Minecraft's WorldRenderer (client.render.WorldRenderer): only its packed light lookup.
package net.minecraft;

public final class class_761 {
    private class_761() {}

    /** The block and sky light at the position, packed. */
    public static int method_23794(class_1920 view, class_2338 pos) {
        // The game also raises the block light to the block's own luminance and gives emissive
        // blocks full light; here only the stored light levels count.
        return class_765.method_23687(view.method_8314(class_1944.field_9282, pos), view.method_8314(class_1944.field_9284, pos));
    }
}
