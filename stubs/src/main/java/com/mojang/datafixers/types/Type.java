// Stand-in for DataFixerUpper's Type: an empty placeholder, the mod only passes null where one is asked for.
package com.mojang.datafixers.types;

public final class Type<A> {
    private Type() {}
}
