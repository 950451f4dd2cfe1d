package bribelor;

import java.util.List;

import net.minecraft.class_2680;

/** A cut log's original state and its cuts, with a slot for cached derived data. */
public final class CutData {
    public final class_2680 state;
    public final List<Cutter> cuts;
    /**
     * Volatile, so a cache value set on one thread is seen by others.
     */
    public volatile Object cache;

    public CutData(class_2680 state, List<Cutter> cuts) { this.state = state; this.cuts = cuts; }
}
