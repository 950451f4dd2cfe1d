// Stand-in for Minecraft's NbtHelper (nbt.NbtHelper): block states to NBT {Name, Properties} and back.
package net.minecraft;

public final class class_2512 {
    private class_2512() {}

    public static class_2487 method_10686(class_2680 state) {
        class_2487 tag = new class_2487();
        tag.method_10582("Name", String.valueOf(class_7923.field_41175.method_10221(state.method_26204())));
        if (!state.getEntries().isEmpty()) {
            class_2487 props = new class_2487();
            state.getEntries().forEach((p, v) -> props.method_10582(p.getName(), p.nameOf(v)));
            tag.method_10566("Properties", props);
        }
        return tag;
    }

    /** The state named in the compound; air when the block is unknown, and a property that does not parse is left at
     *  its default. */
    public static class_2680 method_10681(class_7871<class_2248> blocks, class_2487 tag) {
        class_2248 block = tag.method_10573("Name", class_2520.STRING)
                ? blocks.method_17966(class_2960.parse(tag.method_10558("Name"))).orElse(null) : null;
        if (block == null) return class_2246.field_10124.method_9564();
        class_2680 state = block.method_9564();
        class_2487 props = tag.method_10562("Properties");
        for (String key : props.keys()) {
            class_2680 next = state.withString(key, props.method_10558(key));
            if (next != null) state = next;
        }
        return state;
    }
}
