// Stand-in for Minecraft's SoundManager (client.sound.SoundManager): keeps what was played, in order, for reading.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1144 {
    /** Every sound played on the client since the last clear, oldest first. */
    public final List<class_1113> played = new ArrayList<>();

    /**
     * The stub only records the sound, while Minecraft's SoundManager plays it.
     */
    public void method_4873(class_1113 sound) { played.add(sound); }

    /** One readable line: "bribelor:chop players at (1.50, 65.20, 3.00) volume 1.00 pitch 0.95". */
    public static String describe(class_1113 s) {
        return String.format(java.util.Locale.ROOT, "%s %s at %s volume %.2f pitch %.2f", s.sound(), s.category(),
                new class_243(s.x(), s.y(), s.z()), s.volume(), s.pitch());
    }
}
