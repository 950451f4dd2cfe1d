// Stand-in for Minecraft's SoundInstance (client.sound.SoundInstance): a sound to play, where and how loud.
package net.minecraft;

public interface class_1113 {
    static class_5819 method_43221() { return class_5819.method_43047(); }

    class_3414 sound();
    class_3419 category();
    float volume();
    float pitch();
    double x();
    double y();
    double z();
}
