// Stand-in for Minecraft's GameOptionsScreen (client.gui.screen.option.GameOptionsScreen): a titled list of options.
package net.minecraft;

public abstract class class_4667 extends class_437 {
    protected final class_437 parent;
    protected class_353 field_51824;

    /** The stand-in's options live in each option's own value, so the game options are not kept here. */
    public class_4667(class_437 parent, class_315 options, class_2561 title) {
        super(title);
        this.parent = parent;
    }

    /** The body of option rows, filled by the subclass, and a "Done" button in the 33 px footer. */
    @Override
    protected void init() {
        field_51824 = new class_353(this);
        method_60325();
        addDrawableChild(class_4185.of(field_22789 / 2 - 100, field_22790 - 27, 200, 20,
                class_2561.method_43470("Done"), b -> close()));
    }

    protected abstract void method_60325();

    /**
     * Nothing is written to disk on leaving, unlike Minecraft, which saves the options when this
     * screen is removed.
     */
    @Override public void close() { field_22787.method_1507(parent); }
}
