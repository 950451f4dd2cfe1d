/*
 * Sets up the mod when it starts: it loads the config, registers the sounds, the cut-log block
 * with its block entity and the falling-tree entity, then wires up networking, entity tracking and
 * the /treechop command. Swing and Hit payloads that arrive from clients go straight to
 * Chopping.swing and Chopping.hit with the sending player. The four server-to-client payload types
 * are only registered here. The /treechop subcommands inspect a position, strike a tree from a
 * chosen bearing, pin debug pose and tilt values, or change config options. Those debug values are
 * held in static volatile fields, so a write from a command handler is visible to other threads.
 */
package bribelor;

import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import bribelor.net.ChopPayloads;
import bribelor.net.TreePayloads;

import java.util.Locale;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.networking.v1.EntityTrackingEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2248;
import net.minecraft.class_2262;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_243;
import net.minecraft.class_2498;
import net.minecraft.class_2561;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3619;
import net.minecraft.class_3620;
import net.minecraft.class_4970;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BribelorMod implements ModInitializer {
    public static final String MOD_ID = "bribelor";
    public static final Logger LOG = LoggerFactory.getLogger("Bribelor");
    /** Turned on with {@code -Dbribelor.debug=true}. */
    public static final boolean DEBUG = Boolean.getBoolean("bribelor.debug");

    /**
     * Every id the mod registers lives under MOD_ID, so "cut_log" becomes bribelor:cut_log.
     */
    public static class_2960 id(String path) {
        return class_2960.method_60655(MOD_ID, path);
    }

    /**
     * onInitialize fills these in, and each stays null until it has run.
     */
    public static class_2248 CUT_LOG;
    public static class_2591<CutLogBlockEntity> CUT_LOG_BE;
    public static class_1299<FallingTree> FALLING_TREE;

    @Override
    public void onInitialize() {
        BribelorConfig.load();
        BribelorSounds.init();

        class_5321<class_2248> cutKey = class_5321.method_29179(class_7924.field_41254, id("cut_log"));
        CUT_LOG = class_2378.method_39197(class_7923.field_41175, cutKey,
                new CutLogBlock(class_4970.class_2251.method_9637()
                        .method_31710(class_3620.field_15996)
                        .method_9632(2.0f)
                        .method_9626(class_2498.field_11547)
                        .method_9624()
                        .method_51369()
                        .method_50013()
                        .method_50012(class_3619.field_15972)));
        // The block-entity type is built from CUT_LOG, so the block must be registered first;
        // swapping these two steps would pass null.
        CUT_LOG_BE = class_2378.method_10230(class_7923.field_41181, id("cut_log"),
                class_2591.class_2592.method_20528(CutLogBlockEntity::new, CUT_LOG).method_11034(null));

        class_5321<class_1299<?>> treeKey = class_5321.method_29179(class_7924.field_41266, id("falling_tree"));
        // The last builder call takes a string taken from treeKey, so the entity type is named
        // from the same key it is registered under.
        FALLING_TREE = class_2378.method_39197(class_7923.field_41177, treeKey,
                class_1299.class_1300.<FallingTree>method_5903(FallingTree::new, class_1311.field_17715)
                        .method_19947()
                        .method_17687(1.0f, 1.0f)
                        .method_27299(12)
                        .method_27300(20)
                        .method_5905(treeKey.method_29177().method_12832()));

        // Each payload type is registered with its codec before the receivers below are bound to
        // it. Swing and Hit travel from client to server; the other four travel from server to
        // client.
        PayloadTypeRegistry.playC2S().register(ChopPayloads.Swing.TYPE, ChopPayloads.Swing.CODEC);
        PayloadTypeRegistry.playC2S().register(ChopPayloads.Hit.TYPE, ChopPayloads.Hit.CODEC);
        PayloadTypeRegistry.playS2C().register(ChopPayloads.SwingSeen.TYPE, ChopPayloads.SwingSeen.CODEC);
        PayloadTypeRegistry.playS2C().register(ChopPayloads.Chips.TYPE, ChopPayloads.Chips.CODEC);
        PayloadTypeRegistry.playS2C().register(TreePayloads.Shape.TYPE, TreePayloads.Shape.CODEC);
        PayloadTypeRegistry.playS2C().register(TreePayloads.Event.TYPE, TreePayloads.Event.CODEC);

        ServerPlayNetworking.registerGlobalReceiver(ChopPayloads.Swing.TYPE,
                (p, ctx) -> Chopping.swing(ctx.player(), p.pos()));
        // The Hit payload carries the struck point as three separate coordinates, which are
        // rebuilt into one vector here.
        ServerPlayNetworking.registerGlobalReceiver(ChopPayloads.Hit.TYPE,
                (p, ctx) -> Chopping.hit(ctx.player(), p.pos(), new class_243(p.x(), p.y(), p.z())));

        // This fires for every entity; only a FallingTree is told which player has begun tracking
        // it.
        EntityTrackingEvents.START_TRACKING.register((entity, player) -> {
            if (entity instanceof FallingTree t) t.startTracking(player);
        });

        // The chop subcommand takes pos, a bearing in degrees from -360 to 360 and from 1 to 64
        // blows. Its optional height, from 0 to 1, defaults to 0.5 when it is left out. The pose
        // subcommand takes one word, optionally followed by the literal miss.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> dispatcher.register(
                class_2170.method_9247("treechop").requires(src -> src.method_9259(2))
                        .then(class_2170.method_9247("info")
                                .then(class_2170.method_9244("pos", class_2262.method_9698())
                                        .executes(BribelorMod::info)))
                        .then(class_2170.method_9247("chop")
                                .then(class_2170.method_9244("pos", class_2262.method_9698())
                                        .then(class_2170.method_9244("from", DoubleArgumentType.doubleArg(-360, 360))
                                                .then(class_2170.method_9244("blows", IntegerArgumentType.integer(1, 64))
                                                        .executes(ctx -> chop(ctx, 0.5))
                                                        .then(class_2170.method_9244("height", DoubleArgumentType.doubleArg(0, 1))
                                                                .executes(ctx -> chop(ctx,
                                                                        DoubleArgumentType.getDouble(ctx, "height"))))))))
                        .then(class_2170.method_9247("pose")
                                .then(class_2170.method_9244("u", StringArgumentType.word())
                                        .executes(ctx -> pose(ctx, false))
                                        .then(class_2170.method_9247("miss").executes(ctx -> pose(ctx, true)))))
                        .then(class_2170.method_9247("tilt")
                                .then(class_2170.method_9244("deg", StringArgumentType.word())
                                        .executes(ctx -> {
                                            String d = StringArgumentType.getString(ctx, "deg");
                                            // "off" stores NaN, which marks the tilt as off. Any
                                            // other word must parse as a float; a parse failure
                                            // returns 0 without sending any reply, and any value
                                            // that parses is stored without a range check.
                                            try { debugTilt = d.equals("off") ? Float.NaN : Float.parseFloat(d); }
                                            catch (NumberFormatException e) { return 0; }
                                            say(ctx, "Bribelor: tilt " + d);
                                            return 1;
                                        })))
                        .then(class_2170.method_9247("option")
                                .then(class_2170.method_9244("name", StringArgumentType.word())
                                        .then(class_2170.method_9244("value", StringArgumentType.word())
                                                .executes(BribelorMod::option)))))
        );
        LOG.info("Bribelor: trees come down the way real ones do");
    }

    /** Replies to the command source and logs the same line. */
    private static void say(CommandContext<class_2168> ctx, String s) {
        ctx.getSource().method_9226(() -> class_2561.method_43470(s), false);
        LOG.info("[Bribelor] {}", s);
    }

    /**
     * Describes the block state at pos, adds the cut details if a cut-log entity is present, and
     * describes the tree found by Trees.find. The command result is the tree's log count, or 0
     * when no tree is found.
     */
    private static int info(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        var level = ctx.getSource().method_9225();
        class_2338 pos = class_2262.method_48299(ctx, "pos");
        class_2680 st = level.method_8320(pos);
        Trees.Tree t = Trees.find(level, pos);
        CutLogBlockEntity be = CutLogBlock.entity(level, pos);
        // Locale.ROOT keeps the number format the same on every server. The percentage is rounded
        // half up, so a fraction of 0.375 prints as "38% left".
        String s = String.format(Locale.ROOT, "%s is %s%s; tree: %s", pos.method_23854(), st,
                be != null ? String.format(Locale.ROOT, " (cut %s, %d cuts, %d notches, %.0f%% left)",
                        be.original(), be.cuts().size(), be.notches().size(), be.fraction() * 100) : "",
                t == null ? "none" : String.format(Locale.ROOT, "%d logs, %d leaves, %d extras, trunk %d columns from y %d%s",
                        t.logs.size(), t.leaves.size(), t.extras.size(), t.footprint.size(), t.baseY,
                        t.truncated ? " (truncated)" : ""));
        say(ctx, s);
        return t == null ? 0 : t.logs.size();
    }

    /** Strikes the tree at pos a number of times from the given bearing, with the player's main-hand item. */
    private static int chop(CommandContext<class_2168> ctx, double height) throws CommandSyntaxException {
        var level = ctx.getSource().method_9225();
        var p = ctx.getSource().method_9207();
        class_2338 pos = class_2262.method_48299(ctx, "pos");
        double from = Math.toRadians(DoubleArgumentType.getDouble(ctx, "from"));
        int blows = IntegerArgumentType.getInteger(ctx, "blows");
        int done = 0;
        // The tree is looked up again for every blow. The loop stops early once no tree is found
        // or pos has left its trunk, and done counts only the blows that actually landed.
        for (int i = 0; i < blows; i++) {
            Trees.Tree t = Trees.find(level, pos);
            if (t == null || !t.inTrunk(pos.method_10263(), pos.method_10260())) break;
            // (nx, nz) is the unit direction for the bearing: 0 degrees gives (0, 1) and 90
            // degrees gives (-1, 0).
            double nx = -Math.sin(from), nz = Math.cos(from);
            // The struck point lies half a block from the trunk centre (t.cx, t.cz) along that
            // direction, at pos's y plus height. The same direction is passed on as a two-element
            // array.
            var at = new class_243(t.cx + nx * 0.5, pos.method_10264() + height, t.cz + nz * 0.5);
            Chopping.strike(level, p, t, pos, at, p.method_6047(), new double[]{nx, nz});
            done++;
        }
        say(ctx, "chopped " + done + " blows at " + pos.method_23854());
        return done;
    }

    /** Pins the debug pose to a value in 0..1, or releases it with "off". */
    private static int pose(CommandContext<class_2168> ctx, boolean miss) {
        String u = StringArgumentType.getString(ctx, "u");
        // Parsed values are clamped to 0..0.999, so 1.5 is stored as 0.999 and -2 as 0; "off"
        // stores -1, which marks the pose as off. On bad input the method returns before debugMiss
        // is touched.
        try { debugPose = u.equals("off") ? -1F : Math.clamp(Float.parseFloat(u), 0F, 0.999F); }
        catch (NumberFormatException e) { say(ctx, "Bribelor: pose wants 0..1 or off"); return 0; }
        debugMiss = miss;
        say(ctx, "Bribelor: pose " + u + (miss ? " (miss)" : ""));
        return 1;
    }

    /**
     * BribelorConfig.set decides whether the pair is accepted. The reply does not say whether the
     * name or the value was rejected, and the result is 1 or 0 to match.
     */
    private static int option(CommandContext<class_2168> ctx) {
        String name = StringArgumentType.getString(ctx, "name");
        String value = StringArgumentType.getString(ctx, "value");
        boolean ok = BribelorConfig.set(name, value);
        say(ctx, ok ? "Bribelor: " + name + " = " + value
                : "Bribelor: no option " + name + " or bad value " + value);
        return ok ? 1 : 0;
    }

    // --- client bridge ---------------------------------------------------------------------
    // Hooks the client side can replace; the default does nothing.

    public interface ClientHooks {
        /**
         * The default does nothing, so the server side runs no client work per tick.
         */
        default void clientTick(FallingTree tree) {}
    }
    /**
     * This field is neither final nor volatile; code on the client side can assign its own
     * ClientHooks here.
     */
    public static ClientHooks CLIENT_HOOKS = new ClientHooks() {};

    /** Debug pose set by {@code /treechop pose}; negative means off. */
    public static volatile float debugPose = -1F;
    /**
     * /treechop pose sets this to true when the literal miss follows and to false when it does
     * not, but only after the pose value has parsed.
     */
    public static volatile boolean debugMiss = false;
    /** Debug tilt in degrees set by {@code /treechop tilt}. NaN = off. */
    public static volatile float debugTilt = Float.NaN;
}
