// Stand-in for Minecraft's FluidState (the game is not available here).
package net.minecraft.world.level.material;

import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;

/** The fluid in a block cell, if any. */
public final class FluidState {

    private final Fluid fluid;

    FluidState(Fluid fluid) {
        this.fluid = fluid;
    }

    public boolean isEmpty() {
        return fluid == Fluid.EMPTY;
    }

    /** Water is the only fluid here, in the water tag. */
    public boolean m_205070_(TagKey<Fluid> tag) {
        return fluid == Fluid.WATER && tag.equals(FluidTags.f_13131_);
    }
}
