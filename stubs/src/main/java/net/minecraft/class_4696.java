// Stand-in for Minecraft's RenderLayers (client.render.RenderLayers): the block layer each block is drawn in.
package net.minecraft;

public final class class_4696 {
    private class_4696() {}

    /** From the block's renderLayer: "solid", "cutout_mipped", "cutout" or "translucent". */
    public static class_1921 method_23679(class_2680 state) {
        return switch (state.method_26204().renderLayer) {
            case "cutout_mipped" -> class_1921.method_23579();
            case "cutout" -> class_1921.method_23581();
            case "translucent" -> class_1921.method_23583();
            default -> class_1921.method_23577();
        };
    }
}
