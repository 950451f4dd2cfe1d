// Stand-in for Minecraft's OptionsScreen (client.gui.screen.option.OptionsScreen): the vanilla options menu.
package net.minecraft;

public class class_429 extends class_437 {
    /** The sub-menu buttons of the vanilla grid, two per row; the stand-in has none of these sub-screens. */
    private static final String[] GRID = {
            "Skin Customization...", "Music & Sounds...", "Video Settings...", "Controls...", "Language...",
            "Chat Settings...", "Resource Packs...", "Accessibility Settings...", "Telemetry Data...",
            "Credits & Attribution"};

    private final class_437 parent;

    public class_429(class_437 parent) {
        super(class_2561.method_43470("Options"));
        this.parent = parent;
    }

    /**
     * A 33 px header with the title, then the field-of-view and online row, then the grid of 150x20 buttons in
     * two columns (left at width / 2 - 155, right at width / 2 + 5), rows 24 px apart from y 61, and the
     * "Done" button centred in the 33 px footer.
     */
    @Override
    protected void init() {
        int left = field_22789 / 2 - 155, right = field_22789 / 2 + 5;
        // These two buttons do nothing here, unlike Minecraft, where one is a field-of-view slider
        // and the other opens the online options.
        addDrawableChild(class_4185.of(left, 33, 150, 20, class_2561.method_43470("FOV: Normal"), b -> { }));
        addDrawableChild(class_4185.of(right, 33, 150, 20, class_2561.method_43470("Online..."), b -> { }));
        for (int i = 0; i < GRID.length; i++)
            addDrawableChild(class_4185.of(i % 2 == 0 ? left : right, 61 + i / 2 * 24, 150, 20,
                    class_2561.method_43470(GRID[i]), b -> { }));
        addDrawableChild(class_4185.of(field_22789 / 2 - 100, field_22790 - 27, 200, 20,
                class_2561.method_43470("Done"), b -> close()));
    }

    @Override public void close() { field_22787.method_1507(parent); }
}
