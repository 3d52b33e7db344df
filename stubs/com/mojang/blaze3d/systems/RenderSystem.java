// Stand-in for Mojang's RenderSystem (the game is not available here): there is no GL behind it;
// the blend setters do nothing and the shader colour is kept as the tint images are drawn with.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.platform.GlStateManager;

public final class RenderSystem {

    private static final float[] COLOUR = {1F, 1F, 1F, 1F};

    private RenderSystem() {}

    public static void enableBlend() {
    }

    public static void disableBlend() {
    }

    public static void blendFunc(GlStateManager.SourceFactor src, GlStateManager.DestFactor dst) {
    }

    public static void defaultBlendFunc() {
    }

    public static void setShaderColor(float r, float g, float b, float a) {
        COLOUR[0] = r;
        COLOUR[1] = g;
        COLOUR[2] = b;
        COLOUR[3] = a;
    }

    /** The tint images are drawn with (red, green, blue, alpha). */
    public static float[] shaderColour() {
        return COLOUR.clone();
    }
}
