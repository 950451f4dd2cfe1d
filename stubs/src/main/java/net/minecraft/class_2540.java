// Stand-in for Minecraft's PacketByteBuf (network.PacketByteBuf): a netty heap buffer with the game's writes and reads.
package net.minecraft;

import io.netty.buffer.UnpooledByteBufAllocator;
import io.netty.buffer.UnpooledHeapByteBuf;

public class class_2540 extends UnpooledHeapByteBuf {
    public class_2540() { super(UnpooledByteBufAllocator.DEFAULT, 256, Integer.MAX_VALUE); }

    /** A buffer to read the given bytes from. */
    public class_2540(byte[] bytes) { super(UnpooledByteBufAllocator.DEFAULT, bytes, bytes.length); }

    /** Seven bits a byte, low bits first; the top bit says another byte follows. */
    public class_2540 method_10804(int value) {
        for (; (value & ~0x7F) != 0; value >>>= 7) writeByte(value & 0x7F | 0x80);
        writeByte(value);
        return this;
    }

    /**
     * Reads on without a byte limit, where the game's reader fails after five bytes with a
     * VarInt-too-big error.
     */
    public int method_10816() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            byte b = readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
    }

    public class_2540 method_10807(class_2338 pos) { writeLong(pos.method_10063()); return this; }
    public class_2338 method_10811() { return class_2338.method_10092(readLong()); }
    public class_2540 method_52940(double value) { writeDouble(value); return this; }
    public class_2540 method_52941(float value) { writeFloat(value); return this; }
    public class_2540 method_52997(int value) { writeByte(value); return this; }
    public class_2540 method_53002(int value) { writeInt(value); return this; }
}
