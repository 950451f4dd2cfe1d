// Stand-in for Minecraft's WorldAccess (world.WorldAccess): a world's effects and random.
package net.minecraft;

public interface class_1936 extends class_4538, class_1945, class_1924 {
    void method_8406(class_2394 effect, double x, double y, double z, double vx, double vy, double vz);

    class_5819 method_8409();

    void method_8444(class_1657 player, int event, class_2338 pos, int data);
}
