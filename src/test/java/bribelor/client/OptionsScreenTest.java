/*
 * Drives the vanilla Options screen and the mod's BribelorOptionsScreen through the test client:
 * the button the mod adds after init, the settings its buttons cycle and save to
 * bribelor.properties, how stored values snap to the screen's choices, and where addToOptionsGrid
 * places mod buttons against a grid of 150x20 buttons. The config fields are static and shared
 * with later tests, so each test keeps the values it touches and puts them back in finally.
 */
package bribelor.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import bribelor.BribelorConfig;
import bribelor.Play;

import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_339;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import org.junit.jupiter.api.Test;

import standin.Game;

/** The "Bribelor..." button in the vanilla Options screen, the mod's screen, and its saved changes. */
class OptionsScreenTest {

    @Test
    void theButtonOpensTheModScreenWhoseChangesAreSaved() throws Exception {
        Game g = Fresh.game();
        var mc = g.client.mc;
        float chips = BribelorConfig.chips;
        boolean shake = BribelorConfig.shake;
        try {
            g.client.openOptions();
            class_437 options = mc.field_1755;
            // The screen's init event is fired by hand with the screen's own size; the mod button
            // is expected only after it.
            ScreenEvents.AFTER_INIT.invoker().afterInit(mc, options, options.field_22789, options.field_22790);
            // once, on a row of its own under the full grid
            assertEquals(List.of("[Bribelor...] 150x20 at 58,181"),
                    options.widgets.stream().map(Object::toString).filter(s -> s.startsWith("[Bribelor")).toList());
            g.client.press("Bribelor...");
            assertInstanceOf(BribelorOptionsScreen.class, mc.field_1755);
            // One press moves Chips to Many, which the config then holds as 2.
            assertEquals("[Chips: Many] 150x20 at 58,108", g.client.press("Chips").toString());
            assertEquals(2f, BribelorConfig.chips);
            g.client.press("Shake");
            assertEquals(false, BribelorConfig.shake);
            // The file is read straight after the presses, before the screen closes, so each
            // change has to be saved as it is made.
            String saved = Files.readString(Play.CONFIG.resolve("bribelor.properties"));
            assertTrue(saved.contains("chips=2") && saved.contains("shake=false"), saved);
            g.client.close();
            // Closing the mod screen goes back to the very same Options screen object.
            assertEquals(options, mc.field_1755);
        } finally {
            BribelorConfig.chips = chips;
            BribelorConfig.shake = shake;
            // Saving after the restore writes the old values back over the file the test changed.
            BribelorConfig.save();
            mc.method_1507(null);
        }
    }

    /** The values the mod screen shows, opened with the config as it is now. */
    static String shown() {
        class_310.method_1551().method_1507(new BribelorOptionsScreen(null));
        // Each label is stripped up to its last ": ", so only the shown values remain, joined by
        // spaces in widget order.
        String s = class_310.method_1551().field_1755.widgets.stream()
                .map(w -> w.method_25369().getString().replaceAll(".*: ", "")).collect(Collectors.joining(" "));
        class_310.method_1551().method_1507(null);
        return s;
    }

    @Test
    void storedValuesSnapToTheNearestChoiceTheEarlierOnATie() {
        Fresh.game();
        float power = BribelorConfig.chopPower, hinge = BribelorConfig.hingeStrength, chips = BribelorConfig.chips;
        try {
            BribelorConfig.chopPower = 1.2f;
            BribelorConfig.hingeStrength = 0.17f;
            BribelorConfig.chips = 0.3f;
            // The first set is slightly off the choices: chopPower 1.2 shows 100%, hingeStrength
            // 0.17 shows 15% and chips 0.3 shows Few.
            assertEquals("ON 100% 15% ON ON Few ON ON Done", shown());
            // In the second set chopPower 1.25 still shows 100% and chips 0.25 shows None where
            // 0.3 showed Few: a value midway between two choices takes the earlier one.
            BribelorConfig.chopPower = 1.25f;
            BribelorConfig.hingeStrength = 0.6f;
            BribelorConfig.chips = 0.25f;
            assertEquals("ON 100% 50% ON ON None ON ON Done", shown());
        } finally {
            BribelorConfig.chopPower = power;
            BribelorConfig.hingeStrength = hinge;
            BribelorConfig.chips = chips;
        }
    }

    /** A screen of 150x20 grid buttons at the x, y pairs, with mod buttons added by the labels; its widgets. */
    static String layout(int width, int[] xy, String... labels) {
        // The anonymous screen adds one button per x, y pair in init, labelled g0, g1 and so on;
        // it is then initialised at the given width and a height of 240, and each label becomes a
        // ModOptionsButton placed by addToOptionsGrid.
        class_437 s = new class_437(class_2561.method_43470("test")) {
            @Override protected void init() {
                for (int i = 0; i < xy.length; i += 2)
                    addDrawableChild(class_4185.of(xy[i], xy[i + 1], 150, 20, class_2561.method_43470("g" + i / 2), b -> { }));
            }
        };
        s.init(class_310.method_1551(), width, 240);
        for (String l : labels)
            BribelorOptionsScreen.addToOptionsGrid(s, new BribelorOptionsScreen.ModOptionsButton(class_2561.method_43470(l), b -> { }));
        return s.widgets.toString();
    }

    @Test
    void modButtonsFillTheGridsLastRowOrTwoCentredColumnsAndStayAboveTheFooter() {
        Game g = Fresh.game();
        // the last row half full: its right slot, then a new row
        assertEquals("[[g0] 150x20 at 58,61, [g1] 150x20 at 218,61, [g2] 150x20 at 58,85, [C] 150x20 at 58,109, "
                + "[B] 150x20 at 218,85]", layout(427, new int[] {58, 61, 218, 61, 58, 85}, "C", "B"));
        // one column: a row each
        assertTrue(layout(427, new int[] {58, 61, 58, 85}, "B").endsWith("[B] 150x20 at 58,109]"));
        // no grid (a button above y 61 is none): two centred columns from y 65
        assertEquals("[[g0] 150x20 at 5,33, [B] 150x20 at 165,65, [A] 150x20 at 5,65]", layout(320, new int[] {5, 33}, "B", "A"));
        // past the footer, when the height changes before a tick: the grid and the buttons move up together
        g.client.openOptions();
        List<class_339> w = g.client.mc.field_1755.widgets;
        // With the height cut to 200, the tick lays the screen out again, and the Bribelor button
        // rises from y 181 to 143 together with the grid above it.
        g.client.mc.field_1755.field_22790 = 200;
        g.tick();
        assertEquals("[FOV: Normal] 150x20 at 58,33", w.get(0).toString());
        assertEquals("[Skin Customization...] 150x20 at 58,23", w.get(2).toString());
        assertEquals("[Bribelor...] 150x20 at 58,143", w.get(w.size() - 1).toString());
        g.client.mc.method_1507(null);
    }
}
