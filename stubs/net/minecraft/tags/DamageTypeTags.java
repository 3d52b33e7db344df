// Stand-in for Minecraft's DamageTypeTags (the game is not available here).
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

public final class DamageTypeTags {

    private DamageTypeTags() {}

    /** minecraft:bypasses_invulnerability (void, /kill). */
    public static final TagKey<DamageType> f_268738_ =
            TagKey.m_203882_(Registries.f_268580_, new ResourceLocation("minecraft", "bypasses_invulnerability"));
}
