/*
 * Builds the mod's options screen and places a button for it on another options screen. Each
 * option reads its start value from a BribelorConfig field, writes changes straight back and saves
 * at once. Percentage choices come from fixed lists and are stored as fractions. addToOptionsGrid
 * inserts the button once per label and re-lays it out whenever the screen size changes.
 * layoutModButtons packs every mod button into the two-column grid after the existing 150x20
 * buttons, shifting the whole grid up if the buttons would reach the footer.
 */
package bribelor.client;

import com.mojang.serialization.Codec;

import bribelor.BribelorConfig;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_339;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4667;
import net.minecraft.class_7172;

public class BribelorOptionsScreen extends class_4667 {

    /**
     * Allowed percentages. The setter stores v / 100, so picking 150 sets chopPower to 1.5.
     */
    private static final List<Integer> POWER = List.of(50, 75, 100, 150, 200, 300);
    private static final List<Integer> HINGE = List.of(15, 20, 30, 40, 50);
    /**
     * Each value also selects the label key "bribelor.options.chips.<v>", so every entry needs that
     * translation.
     */
    private static final List<Integer> CHIPS = List.of(0, 50, 100, 200);

    public BribelorOptionsScreen(class_437 lastScreen) {
        super(lastScreen, class_310.method_1551().field_1690, class_2561.method_43471("bribelor.options.title"));
    }

    private boolean local() {
        return field_22787.method_1562() == null || field_22787.method_1496();
    }

    private static <T> class_7172.class_7277<T> tip(String key) {
        return class_7172.method_42717(class_2561.method_43471(key));
    }

    /**
     * Snaps a stored fraction to the closest list entry so the cycling option starts on a valid
     * value. For example, chopPower 1.2 gives v = 120, with distances 70, 45, 20, 30, 80 and 180
     * to the entries, so 100 is chosen. orElse only matters for an empty list, and then
     * list.get(0) would itself throw.
     */
    private static int nearest(List<Integer> list, float v) {
        return list.stream().min((a, b) -> Float.compare(Math.abs(a - v), Math.abs(b - v))).orElse(list.get(0));
    }

    @Override
    protected void method_60325() {
        field_51824.method_20406(
                class_7172.method_41750("bribelor.options.enabled",
                        tip("bribelor.options.enabled.tooltip"),
                        BribelorConfig.enabled, v -> {
                            BribelorConfig.enabled = v;
                            BribelorConfig.save();
                        }));
        // There is no cancel step: every change saves the config at once. The start value is the
        // config fraction times 100, snapped by nearest, so hingeStrength 0.33 becomes 33 and
        // shows as 30%.
        field_51824.method_20408(
                new class_7172<>("bribelor.options.power", tip("bribelor.options.power.tooltip"),
                        (c, v) -> class_2561.method_43470(v + "%"), new class_7172.class_7173<>(POWER, Codec.INT),
                        nearest(POWER, BribelorConfig.chopPower * 100f), v -> {
                    BribelorConfig.chopPower = v / 100f;
                    BribelorConfig.save();
                }),
                new class_7172<>("bribelor.options.hinge", tip("bribelor.options.hinge.tooltip"),
                        (c, v) -> class_2561.method_43470(v + "%"), new class_7172.class_7173<>(HINGE, Codec.INT),
                        nearest(HINGE, BribelorConfig.hingeStrength * 100f), v -> {
                    BribelorConfig.hingeStrength = v / 100f;
                    BribelorConfig.save();
                }),
                class_7172.method_41750("bribelor.options.damage",
                        tip("bribelor.options.damage.tooltip"),
                        BribelorConfig.treeDamage, v -> {
                    BribelorConfig.treeDamage = v;
                    BribelorConfig.save();
                }),
                class_7172.method_41750("bribelor.options.sneak",
                        tip("bribelor.options.sneak.tooltip"),
                        BribelorConfig.sneakMines, v -> {
                    BribelorConfig.sneakMines = v;
                    BribelorConfig.save();
                }),
                new class_7172<>("bribelor.options.chips", tip("bribelor.options.chips.tooltip"),
                        (c, v) -> class_2561.method_43471("bribelor.options.chips." + v),
                        new class_7172.class_7173<>(CHIPS, Codec.INT),
                        nearest(CHIPS, BribelorConfig.chips * 100f), v -> {
                    BribelorConfig.chips = v / 100f;
                    BribelorConfig.save();
                }),
                class_7172.method_41750("bribelor.options.shake",
                        tip("bribelor.options.shake.tooltip"),
                        BribelorConfig.shake, v -> {
                    BribelorConfig.shake = v;
                    BribelorConfig.save();
                }),
                class_7172.method_41750("bribelor.options.hands",
                        tip("bribelor.options.hands.tooltip"),
                        BribelorConfig.twoHands, v -> {
                    BribelorConfig.twoHands = v;
                    BribelorConfig.save();
                }));
    }

    // Matched by simple class name so buttons added by other mods with the same class name count too.
    static boolean isModButton(class_339 w) {
        return w.getClass().getSimpleName().equals("ModOptionsButton");
    }

    /**
     * The button is added only if no mod button with the same label text is already present, so
     * repeated calls on one screen don't duplicate it. The resize listener is registered only
     * together with that add, but layout runs either way.
     */
    public static void addToOptionsGrid(class_437 screen, ModOptionsButton button) {
        List<class_339> widgets = Screens.getButtons(screen);
        String label = button.method_25369().getString();
        boolean present = false;
        for (var w : widgets)
            present |= isModButton(w) && w.method_25369().getString().equals(label);
        if (!present) {
            widgets.add(button);
            ScreenEvents.beforeTick(screen).register(s -> {
                // laidWidth and laidHeight hold the size used for the last layout, so any change
                // in the screen's width or height triggers a fresh layout before the tick.
                if (s.field_22789 != button.laidWidth || s.field_22790 != button.laidHeight)
                    layoutModButtons(s);
            });
        }
        layoutModButtons(screen);
    }

    static void layoutModButtons(class_437 screen) {
        List<class_339> widgets = Screens.getButtons(screen);
        // footerTop sits 33 pixels above the bottom. Grid buttons must start above it, and the
        // last mod button must end above it.
        int footerTop = screen.field_22790 - 33;
        List<class_339> grid = new ArrayList<>(), mods = new ArrayList<>();
        int left = Integer.MAX_VALUE, right = Integer.MIN_VALUE, lastY = Integer.MIN_VALUE;

        // Grid members are non-mod widgets of exactly 150x20 whose y falls from 61 up to
        // footerTop. left and right become the smallest and largest x among them, and lastY the
        // lowest row.
        for (var w : widgets) {
            if (isModButton(w)) mods.add(w);
            else if (w.method_25368() == 150 && w.method_25364() == 20 && w.method_46427() >= 61
                    && w.method_46427() < footerTop) {
                grid.add(w);
                left = Math.min(left, w.method_46426());
                right = Math.max(right, w.method_46426());
                lastY = Math.max(lastY, w.method_46427());
            }
        }
        // Sorting by label makes the order independent of the order in which the buttons were
        // added.
        mods.sort(Comparator.comparing(w -> w.method_25369().getString()));

        int x, y;
        // With no grid, the two columns sit 155 left of centre and 5 right of it, starting at y
        // 65; a width of 400 gives left 45 and right 205.
        if (grid.isEmpty()) {
            left = screen.field_22789 / 2 - 155; right = screen.field_22789 / 2 + 5;
            x = left; y = 65;
        } else {
            // Mod buttons fill the empty right slot of the last row. If that slot is taken, or
            // there is only one column (right == left), they start a new row 24 lower at the left.
            boolean rightTaken = false;
            for (var w : grid) rightTaken |= w.method_46427() == lastY && w.method_46426() == right && right != left;
            x = (!rightTaken && right != left) ? right : left;
            y = (!rightTaken && right != left) ? lastY : lastY + 24;
        }
        int[] xs = new int[mods.size()], ys = new int[mods.size()];
        // Fills left then right, moving down 24 after each right slot. With a single column, every
        // button gets its own row.
        for (int i = 0; i < mods.size(); i++) {
            xs[i] = x; ys[i] = y;
            if (x == left && right != left) x = right;
            else { x = left; y += 24; }
        }

        // overflow is how far the last mod button's row (y + 24) passes footerTop. For example,
        // footerTop 207 and a last y of 200 give 17, so grid and mod buttons all move up 17.
        int overflow = mods.isEmpty() ? 0 : ys[mods.size() - 1] + 24 - footerTop;
        if (overflow > 0) {
            for (var w : grid) w.method_46419(w.method_46427() - overflow);
            for (int i = 0; i < ys.length; i++) ys[i] -= overflow;
        }

        for (int i = 0; i < mods.size(); i++) {
            mods.get(i).method_48229(xs[i], ys[i]);
            if (mods.get(i) instanceof ModOptionsButton b) {
                // Recording the size here lets the beforeTick listener skip layout until the
                // screen size changes.
                b.laidWidth = screen.field_22789; b.laidHeight = screen.field_22790;
            }
        }
    }

    public static final class ModOptionsButton extends class_4185 {
        int laidWidth = -1, laidHeight = -1;
        public ModOptionsButton(class_2561 message, class_4185.class_4241 onPress) {
            // The 150x20 size matches the grid filter, but mod buttons are picked out by class
            // name before that size check runs.
            super(0, 0, 150, 20, message, onPress, class_4185.field_40754);
        }
    }
}
