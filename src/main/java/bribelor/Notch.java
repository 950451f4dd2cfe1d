/*
 * Immutable record of a notch with a centre, a normal, heights, a depth and a strike count. CODEC
 * serialises it under field names that match its components. apexX and apexZ place the tip by
 * moving from the centre along the normal by surface minus depth, and deeper returns a copy cut
 * further in.
 */
package bribelor;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public record Notch(long id, double cx, double cz, double nx, double nz, double y0, double surface, double depth, int strikes) {

    public static final Codec<Notch> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.LONG.fieldOf("id").forGetter(Notch::id),
            Codec.DOUBLE.fieldOf("cx").forGetter(Notch::cx),
            Codec.DOUBLE.fieldOf("cz").forGetter(Notch::cz),
            Codec.DOUBLE.fieldOf("nx").forGetter(Notch::nx),
            Codec.DOUBLE.fieldOf("nz").forGetter(Notch::nz),
            Codec.DOUBLE.fieldOf("y0").forGetter(Notch::y0),
            Codec.DOUBLE.fieldOf("surface").forGetter(Notch::surface),
            Codec.DOUBLE.fieldOf("depth").forGetter(Notch::depth),
            Codec.INT.fieldOf("strikes").forGetter(Notch::strikes)
    ).apply(i, Notch::new));

    /** Point of the cut tip: the centre moved along the normal by what is left of the surface. */
    public double apexX() {
        return cx + nx * (surface - depth);
    }

    public double apexZ() {
        return cz + nz * (surface - depth);
    }

    public Notch deeper(double by) {
        // With surface 0.5 and depth 0.2, deeper(0.1) gives depth 0.3 and one more strike, so the
        // apex moves 0.1 back toward the centre.
        return new Notch(id, cx, cz, nx, nz, y0, surface, depth + by, strikes + 1);
    }
}
