// Stand-in for Mojang's RenderSystem (the game is not available here): the state setters record
// their values; there is no GL behind them.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.platform.GlStateManager;

public final class RenderSystem {

    private static boolean blend;
    private static GlStateManager.SourceFactor source = GlStateManager.SourceFactor.SRC_ALPHA;
    private static GlStateManager.DestFactor dest = GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA;
    private static final float[] COLOUR = {1F, 1F, 1F, 1F};

    private RenderSystem() {}

    public static void enableBlend() {
        blend = true;
    }

    public static void disableBlend() {
        blend = false;
    }

    public static void blendFunc(GlStateManager.SourceFactor src, GlStateManager.DestFactor dst) {
        source = src;
        dest = dst;
    }

    public static void defaultBlendFunc() {
        blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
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
