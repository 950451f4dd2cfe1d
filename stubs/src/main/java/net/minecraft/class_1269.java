// Stand-in for Minecraft's ActionResult (util.ActionResult): pass on to the next handler, or handled.
package net.minecraft;

public enum class_1269 {
    field_5811, field_5814;

    @Override public String toString() { return this == field_5811 ? "PASS" : "SUCCESS"; }
}
