// Stand-in for Minecraft's BlockPosArgumentType (command.argument.BlockPosArgumentType): "x y z" as integers, each may be "~" or "~offset" from the source.
package net.minecraft;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class class_2262 implements ArgumentType<class_2262.Coordinates> {
    private class_2262() {}

    public static class_2262 method_9698() { return new class_2262(); }

    /** The position the argument names, with relative coordinates taken from the source's position. */
    public static class_2338 method_48299(CommandContext<class_2168> ctx, String name) {
        Coordinates c = ctx.getArgument(name, Coordinates.class);
        class_243 at = ctx.getSource().getPosition();
        return class_2338.method_49638(new class_243(c.x + (c.relX ? at.field_1352 : 0),
                c.y + (c.relY ? at.field_1351 : 0), c.z + (c.relZ ? at.field_1350 : 0)));
    }

    @Override
    public Coordinates parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        double[] v = new double[3];
        boolean[] rel = new boolean[3];
        for (int i = 0; i < 3; i++) {
            if (i > 0) {
                if (!reader.canRead() || reader.peek() != ' ') {
                    reader.setCursor(start);
                    throw new CommandSyntaxException("Incomplete (expected 3 coordinates)", reader.getString(), start);
                }
                reader.skip();
            }
            // Only "~" is read here, while Minecraft also accepts local "^" coordinates taken from
            // where the source faces.
            if (reader.canRead() && reader.peek() == '~') {
                reader.skip();
                rel[i] = true;
                v[i] = reader.canRead() && reader.peek() != ' ' ? reader.readDouble() : 0;
            } else {
                v[i] = reader.readInt();
            }
        }
        return new Coordinates(v[0], v[1], v[2], rel[0], rel[1], rel[2]);
    }

    /** The parsed coordinates: absolute values, or offsets where relative. */
    public record Coordinates(double x, double y, double z, boolean relX, boolean relY, boolean relZ) {}
}
