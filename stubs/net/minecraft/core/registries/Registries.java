// Stand-in for Minecraft's Registries (registry keys; the game is not available here).
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.level.Level;

public final class Registries {

    private Registries() {}

    /** Dimensions (levels). */
    public static final ResourceKey<Registry<Level>> f_256858_ =
            ResourceKey.m_135788_(new ResourceLocation("minecraft", "dimension"));

    /** Damage types. */
    public static final ResourceKey<Registry<DamageType>> f_268580_ =
            ResourceKey.m_135788_(new ResourceLocation("minecraft", "damage_type"));
}
