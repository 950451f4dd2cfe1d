// Stand-in for Minecraft's OptionListWidget (client.gui.widget.OptionListWidget): rows of option buttons on a screen.
package net.minecraft;

public class class_353 {
    private final class_437 screen;
    private int y;

    /** Rows start under the screen's 33 px header and are 25 px apart. */
    public class_353(class_437 screen) {
        this.screen = screen;
        this.y = 33;
    }

    /** One option on a row of its own, 310 px wide. */
    public void method_20406(class_7172<?> option) {
        // Adds each button straight to the screen's widget list with no scrolling, unlike
        // Minecraft, whose option list is a scrollable widget of its own.
        screen.widgets.add(new OptionButton(screen.field_22789 / 2 - 155, y, 310, option));
        y += 25;
    }

    /** Options two per row, 150 px wide each. */
    public void method_20408(class_7172<?>... options) {
        for (int i = 0; i < options.length; i++) {
            screen.widgets.add(new OptionButton(screen.field_22789 / 2 + (i % 2 == 0 ? -155 : 5), y, 150, options[i]));
            if (i % 2 == 1 || i == options.length - 1) y += 25;
        }
    }

    /** A button showing "<option>: <value>"; pressing it cycles the value (which runs the option's callback). */
    public static final class OptionButton extends class_339 {
        public final class_7172<?> option;

        OptionButton(int x, int y, int width, class_7172<?> option) {
            super(x, y, width, 20, option.text());
            this.option = option;
        }

        @Override public void onPress() {
            option.cycle();
            setMessage(option.text());
        }
    }
}
