// Stand-in for Forge's Tags: the forge: tags the mod reads (which blocks belong is the blocks' owner's say).
package net.minecraftforge.common;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public final class Tags {

    private Tags() {}

    public static final class Blocks {

        private Blocks() {}

        /** forge:ores */
        public static final TagKey<Block> ORES =
                TagKey.m_203882_(BuiltInRegistries.f_256975_.key(), new ResourceLocation("forge", "ores"));
    }
}
