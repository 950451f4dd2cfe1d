/*
 * Keeps the mod's settings in static fields that the rest of the mod reads directly, and moves
 * them to and from bribelor.properties in the loader's config folder. load fills the fields from
 * the file, writing a fresh file first when none exists, and clamps each number to its range. A
 * bad value is logged and replaced by its default. save writes every field back with a comment
 * line above each. set changes one field from a key and a text value and reports failure instead
 * of logging; it does not save.
 */
package bribelor;

/** Mod config, kept as plain properties in the config folder. */
public final class BribelorConfig {

    /**
     * These initial values are what save writes when the file is missing, but load then applies
     * its own defaults to every key, so the two sets of defaults must agree.
     */
    public static boolean enabled = true;

    /**
     * Kept within 0.5..3 by load and set, just as hingeStrength is kept within 0.1..0.6 and chips
     * within 0..2.
     */
    public static float chopPower = 1.0F;

    public static float hingeStrength = 0.3F;

    public static boolean treeDamage = true;

    public static boolean sneakMines = true;

    public static float chips = 1.0F;

    public static boolean shake = true;

    public static boolean twoHands = true;

    private BribelorConfig() {
    }

    private static java.nio.file.Path file() {
        return net.fabricmc.loader.api.FabricLoader.getInstance().getConfigDir().resolve("bribelor.properties");
    }

    public static void load() {
        java.nio.file.Path file = file();
        java.util.Properties p = new java.util.Properties();
        try {
            if (java.nio.file.Files.exists(file)) {
                try (java.io.BufferedReader in = java.nio.file.Files.newBufferedReader(file)) {
                    p.load(in);
                }
            } else {
                // This writes the current fields, but p stays empty, so every key below falls back
                // to its default. A read error also leaves p empty or partial, with the same
                // effect.
                save();
            }
        } catch (java.io.IOException | IllegalArgumentException e) {
            BribelorMod.LOG.warn("Bribelor: cannot read {}: {}", file, e.toString());
        }
        enabled = bool(p, "enabled", true);
        // Out-of-range values are clamped, not rejected: chopPower=5 gives 3, while chopPower=abc
        // is logged and gives 1.
        chopPower = (float) num(p, "chopPower", 1, 0.5, 3);
        hingeStrength = (float) num(p, "hingeStrength", 0.3, 0.1, 0.6);
        treeDamage = bool(p, "treeDamage", true);
        sneakMines = bool(p, "sneakMines", true);
        chips = (float) num(p, "chips", 1, 0, 2);
        shake = bool(p, "shake", true);
        twoHands = bool(p, "twoHands", true);
    }

    public static void save() {
        try {
            // The trailing empty string ends the file with a line separator. Lines starting with #
            // are skipped by Properties.load.
            java.nio.file.Files.writeString(file(), String.join(System.lineSeparator(),
                    "# Bribelor - realistic tree felling (also editable in game: Options > Bribelor...)",
                    "enabled=" + enabled,
                    "# how deep each blow of the axe goes (0.5..3, 1 = an iron axe needs 4-5 blows for an oak)",
                    "chopPower=" + fmt(chopPower),
                    "# the tree falls when less than this share of the trunk is left at the notch (0.1..0.6)",
                    "hingeStrength=" + fmt(hingeStrength),
                    "# a falling tree hurts players and animals it lands on",
                    "treeDamage=" + treeDamage,
                    "# sneaking with an axe mines a single log the vanilla way",
                    "sneakMines=" + sneakMines,
                    "# chips flying from the notch, client side (0 = none, 1 = default, 2 = twice as many)",
                    "chips=" + fmt(chips),
                    "# the view shakes when a big tree crashes down nearby, client side",
                    "shake=" + shake,
                    "# both hands on the axe in first person, client side",
                    "twoHands=" + twoHands, ""));
        } catch (java.io.IOException e) {
            BribelorMod.LOG.warn("Bribelor: cannot write {}: {}", file(), e.toString());
        }
    }

    /** Parses and clamps one value by key; false for an unknown key, a bad number or a bad boolean. */
    public static boolean set(String key, String value) {
        // Float.parseFloat's NumberFormatException and the exception from bool(String) are both
        // IllegalArgumentException, so one catch turns either into false. The exception comes
        // before the assignment, so a bad value leaves the field unchanged.
        try {
            switch (key) {
                case "enabled" -> enabled = bool(value);
                case "chopPower" -> chopPower = Math.clamp(Float.parseFloat(value), 0.5F, 3);
                case "hingeStrength" -> hingeStrength = Math.clamp(Float.parseFloat(value), 0.1F, 0.6F);
                case "treeDamage" -> treeDamage = bool(value);
                case "sneakMines" -> sneakMines = bool(value);
                case "chips" -> chips = Math.clamp(Float.parseFloat(value), 0, 2);
                case "shake" -> shake = bool(value);
                case "twoHands" -> twoHands = bool(value);
                default -> {
                    return false;
                }
            }
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private static String fmt(float v) {
        // Whole values print without a fraction, so the file reads like its comments: 1.0 gives
        // "1" and 0.3 gives "0.3".
        return v == Math.rint(v) ? Long.toString((long) v) : Float.toString(v);
    }

    private static boolean bool(java.util.Properties p, String key, boolean def) {
        try {
            // A missing key uses def. Surrounding spaces are ignored. Anything but true or false is
            // logged and replaced by def.
            return bool(p.getProperty(key, Boolean.toString(def)).trim());
        } catch (IllegalArgumentException e) {
            BribelorMod.LOG.warn("Bribelor: bad value for {}, using {}", key, def);
            return def;
        }
    }

    /** true or false, in any case; anything else is a bad value. */
    private static boolean bool(String value) {
        // Boolean.parseBoolean alone turns any text other than true into false, so yes or 1 would
        // silently switch an option off. This check makes them errors instead.
        if (!value.equalsIgnoreCase("true") && !value.equalsIgnoreCase("false")) throw new IllegalArgumentException(value);
        return Boolean.parseBoolean(value);
    }

    private static double num(java.util.Properties p, String key, double def, double lo, double hi) {
        try {
            // A missing key parses the default's own text and so yields def. Only
            // NumberFormatException is caught, and a value that parses is clamped to lo..hi.
            return Math.clamp(Double.parseDouble(p.getProperty(key, Double.toString(def)).trim()), lo, hi);
        } catch (NumberFormatException e) {
            BribelorMod.LOG.warn("Bribelor: bad value for {}, using {}", key, def);
            return def;
        }
    }
}
