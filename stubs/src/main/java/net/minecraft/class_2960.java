// Stand-in for Minecraft's Identifier (util.Identifier): a "namespace:path" name.
package net.minecraft;

public record class_2960(String namespace, String path) {
    /**
     * Unchecked here; the game throws when either part holds characters it does not allow.
     */
    public static class_2960 method_60655(String namespace, String path) { return new class_2960(namespace, path); }

    /** "path" alone means the minecraft namespace. */
    public static class_2960 parse(String id) {
        int i = id.indexOf(':');
        return i < 0 ? new class_2960("minecraft", id) : new class_2960(id.substring(0, i), id.substring(i + 1));
    }

    public String method_12832() { return path; }
    public String method_12836() { return namespace; }

    @Override public String toString() { return namespace + ":" + path; }
}
