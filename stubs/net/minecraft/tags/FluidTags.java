// Stand-in for Minecraft's FluidTags (the game is not available here).
package net.minecraft.tags;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;

public final class FluidTags {

    private FluidTags() {}

    /** minecraft:water */
    public static final TagKey<Fluid> f_13131_ = TagKey.m_203882_(
            ResourceKey.m_135788_(new ResourceLocation("minecraft", "fluid")), new ResourceLocation("minecraft", "water"));
}
