// Stand-in for Minecraft's MutableText (text.MutableText).
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_5250 implements class_2561 {
    /** The loaded language: translation key to text (filled by the stand-in client from assets/<mod>/lang/en_us.json). */
    public static final Map<String, String> LANGUAGE = new HashMap<>();

    private final String content;
    private final boolean translatable;

    class_5250(String content, boolean translatable) { this.content = content; this.translatable = translatable; }

    @Override public String getString() { return translatable ? LANGUAGE.getOrDefault(content, content) : content; }

    @Override public String toString() { return getString(); }
}
