// Stand-in for Minecraft's GlobalPos (the game is not available here).
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/** A block position in a named dimension. */
public final class GlobalPos {

    private final ResourceKey<Level> dimension;
    private final BlockPos pos;

    private GlobalPos(ResourceKey<Level> dimension, BlockPos pos) {
        this.dimension = dimension;
        this.pos = pos;
    }

    public static GlobalPos m_122643_(ResourceKey<Level> dimension, BlockPos pos) {
        return new GlobalPos(dimension, pos);
    }

    public ResourceKey<Level> m_122640_() {
        return dimension;
    }

    public BlockPos m_122646_() {
        return pos;
    }

    @Override
    public String toString() {
        return dimension.m_135782_() + " " + pos;
    }
}
