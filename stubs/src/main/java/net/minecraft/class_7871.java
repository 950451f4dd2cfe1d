// Stand-in for Minecraft's RegistryEntryLookup (registry.RegistryEntryLookup): looks values up by id.
package net.minecraft;

import java.util.Optional;

public interface class_7871<T> {
    Optional<T> method_17966(class_2960 id);
}
