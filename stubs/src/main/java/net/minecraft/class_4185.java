// Stand-in for Minecraft's ButtonWidget (client.gui.widget.ButtonWidget): a button that runs its press action.
package net.minecraft;

public class class_4185 extends class_339 {
    /** Narration of a button: its message as it is. */
    public static final NarrationSupplier field_40754 = message -> message;

    private final class_4241 onPress;

    /** The stand-in has no narrator, so the narration supplier is not kept. */
    protected class_4185(int x, int y, int width, int height, class_2561 message, class_4241 onPress,
                         NarrationSupplier narration) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    /** A plain button, as the stand-in's own screens make them. */
    public static class_4185 of(int x, int y, int width, int height, class_2561 message, class_4241 onPress) {
        return new class_4185(x, y, width, height, message, onPress, field_40754);
    }

    @Override public void onPress() { onPress.onPress(this); }

    public interface class_4241 {
        void onPress(class_4185 button);
    }

    public interface NarrationSupplier {
        class_2561 narrate(class_2561 message);
    }
}
