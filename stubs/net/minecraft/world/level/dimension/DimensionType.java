// Stand-in for Minecraft's DimensionType (the game is not available here).
package net.minecraft.world.level.dimension;

/**
 * What a dimension is like: f_223549_ whether it has a sky (and so a moon), f_63856_ whether it
 * has a ceiling.
 */
public record DimensionType(boolean f_223549_, boolean f_63856_) {

    public static final DimensionType OVERWORLD = new DimensionType(true, false);
}
