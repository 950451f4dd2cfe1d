package bribelor.mixin;

import net.minecraft.class_249;
import net.minecraft.class_251;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/** Exposes the constructor of class_249 so a shape can be built from a voxel set. */
@Mixin(class_249.class)
public interface CubeVoxelShapeInvoker {
    @Invoker("<init>")
    static class_249 bribelor$create(class_251 shape) {
        // Mixin replaces this body when it applies the invoker, so this throw only runs if the
        // mixin was not applied.
        throw new AssertionError();
    }
}
