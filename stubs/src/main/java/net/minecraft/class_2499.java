// Stand-in for Minecraft's NbtList (nbt.NbtList): a list of tags, written with the first element's type id.
package net.minecraft;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Accepts elements of any type, unlike the game's list, which rejects an element whose type
 * differs from the list's.
 */
public class class_2499 extends ArrayList<class_2520> implements class_2520 {
    /** getCompound: the compound at index, or a new empty one when out of range or not a compound. */
    public class_2487 method_10602(int index) {
        return index >= 0 && index < size() && get(index) instanceof class_2487 c ? c : new class_2487();
    }

    @Override
    public byte type() {
        return LIST;
    }

    @Override
    public class_2499 copy() {
        class_2499 l = new class_2499();
        for (class_2520 e : this) l.add(e.copy());
        return l;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeByte(isEmpty() ? 0 : get(0).type());
        out.writeInt(size());
        for (class_2520 e : this) e.write(out);
    }

    static class_2499 read(DataInput in) throws IOException {
        byte type = in.readByte();
        int n = in.readInt();
        class_2499 l = new class_2499();
        for (int i = 0; i < n; i++) l.add(class_2520.read(type, in));
        return l;
    }
}
