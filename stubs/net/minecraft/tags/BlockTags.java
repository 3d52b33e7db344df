// Stand-in for Minecraft's BlockTags (the block tags the mod reads; the game is not available here).
package net.minecraft.tags;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags {

    private BlockTags() {}

    /** minecraft:leaves */
    public static final TagKey<Block> f_13035_ = create("leaves");
    /** minecraft:beds */
    public static final TagKey<Block> f_13038_ = create("beds");
    /** minecraft:logs */
    public static final TagKey<Block> f_13106_ = create("logs");
    public static final TagKey<Block> LOGS = f_13106_;

    private static TagKey<Block> create(String path) {
        return TagKey.m_203882_(BuiltInRegistries.f_256975_.key(), new ResourceLocation("minecraft", path));
    }
}
