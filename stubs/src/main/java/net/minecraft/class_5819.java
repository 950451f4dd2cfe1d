// Stand-in for Minecraft's Random (util.math.random.Random), backed by java.util.Random.
package net.minecraft;

public interface class_5819 {
    static class_5819 method_43047() { return new Impl(new java.util.Random()); }
    static class_5819 create(long seed) { return new Impl(new java.util.Random(seed)); }

    int method_43048(int bound);
    void method_43052(long seed);
    long method_43055();
    float method_43057();
    double method_43058();

    record Impl(java.util.Random r) implements class_5819 {
        public int method_43048(int bound) { return r.nextInt(bound); }
        public void method_43052(long seed) { r.setSeed(seed); }
        public long method_43055() { return r.nextLong(); }
        public float method_43057() { return r.nextFloat(); }
        public double method_43058() { return r.nextDouble(); }
    }
}
