// Stand-in for Minecraft's Text (text.Text): a literal or a translation key, resolved by the stand-in client's language.
package net.minecraft;

public interface class_2561 {
    static class_5250 method_43470(String s) { return new class_5250(s, false); }
    static class_5250 method_43471(String key) { return new class_5250(key, true); }

    /** The text as shown: a translation key goes through the loaded language. */
    String getString();
}
