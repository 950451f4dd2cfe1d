// Stand-in for Minecraft's ModelIdentifier (client.util.ModelIdentifier): a model's id and variant ("axis=y", "inventory", "").
package net.minecraft;

public record class_1091(class_2960 comp_2875, String comp_2876) {
    @Override public String toString() { return comp_2875 + "#" + comp_2876; }
}
