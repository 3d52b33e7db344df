// Stand-in for Mojang's PoseStack (the game is not available here): a stack of translations.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {

    private final Deque<float[]> stack = new ArrayDeque<>();

    public PoseStack() {
        stack.push(new float[3]);
    }

    /** pushPose */
    public void m_85836_() {
        stack.push(stack.peek().clone());
    }

    /** popPose */
    public void m_85849_() {
        if (stack.size() > 1) {
            stack.pop();
        }
    }

    /** translate */
    public void m_252880_(float x, float y, float z) {
        float[] top = stack.peek();
        top[0] += x;
        top[1] += y;
        top[2] += z;
    }

    /** The current offset (x, y, z). */
    public float[] offset() {
        return stack.peek().clone();
    }
}
