// Stand-in for Minecraft's MatrixStack (client.util.math.MatrixStack): a stack of position and normal matrices (JOML).
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class class_4587 {
    private final Deque<class_4665> stack = new ArrayDeque<>();

    public class_4587() { stack.push(new class_4665(new Matrix4f(), new Matrix3f())); }

    public void method_22903() {
        class_4665 top = stack.peek();
        stack.push(new class_4665(new Matrix4f(top.position), new Matrix3f(top.normal)));
    }

    public void method_22909() { stack.pop(); }

    public class_4665 method_23760() { return stack.peek(); }

    public void method_22904(double x, double y, double z) { method_46416((float) x, (float) y, (float) z); }

    public void method_46416(float x, float y, float z) { stack.peek().position.translate(x, y, z); }

    public void method_22907(Quaternionf q) {
        class_4665 top = stack.peek();
        top.position.rotate(q);
        top.normal.rotate(q);
    }

    /** Multiplies the top by the matrix; normals go through its inverse transpose. */
    public void method_34425(Matrix4f m) {
        class_4665 top = stack.peek();
        top.position.mul(m);
        top.normal.mul(m.normal(new Matrix3f()));
    }

    /** MatrixStack.Entry: the position matrix and the normal matrix. */
    public static final class class_4665 {
        final Matrix4f position;
        final Matrix3f normal;

        class_4665(Matrix4f position, Matrix3f normal) { this.position = position; this.normal = normal; }

        public Matrix4f method_23761() { return position; }

        /** The normal turned by the normal matrix and made unit length, written into dest. */
        public Vector3f method_56820(float x, float y, float z, Vector3f dest) {
            return normal.transform(x, y, z, dest).normalize();
        }
    }
}
