// Stand-in for Minecraft's RenderTickCounter (client.render.RenderTickCounter): the frame's partial tick.
package net.minecraft;

public class class_9779 {
    /** Fraction of the way from the last tick to the next; the stand-in client renders at whole ticks by default. */
    public float delta = 1f;

    public float method_60637(boolean ignoreFreeze) { return delta; }
}
