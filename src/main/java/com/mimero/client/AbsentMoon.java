package com.mimero.client;

import com.mojang.blaze3d.platform.NativeImage;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.ResourceLocation;

/**
 * Swaps the moon texture for a blank one so the moon is not drawn, and releases it again so the
 * vanilla texture comes back when it is no longer wanted.
 */
public final class AbsentMoon {

    private static final ResourceLocation MOON = new ResourceLocation("textures/environment/moon_phases.png");
    private static final int SIZE = 16;
    /**
     * Starts false, matching the vanilla moon texture being in place.
     */
    private static boolean absent;

    private AbsentMoon() {}

    public static void absent(boolean wanted) {
        // Callers ask every tick, so the texture manager is only touched when the wanted state
        // changes.
        if (wanted == absent) {
            return;
        }
        absent = wanted;
        TextureManager textures = Minecraft.m_91087_().m_91097_();
        if (wanted) {
            textures.m_118495_(MOON, new DynamicTexture(blank()));
        } else {
            // Releasing the override lets the vanilla moon texture load again.
            textures.m_118513_(MOON);
        }
    }

    private static NativeImage blank() {
        NativeImage image = new NativeImage(SIZE, SIZE, true);
        // The whole 16 by 16 image is filled with 0.
        image.m_84997_(0, 0, SIZE, SIZE, 0);
        return image;
    }
}
