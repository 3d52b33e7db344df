// Stand-in for Minecraft's Blocks (the game is not available here).
package net.minecraft.world.level.block;

import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block.Shape;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraftforge.common.Tags;

/** The blocks this stand-in knows, each registered under its minecraft: id, and their tags. */
public final class Blocks {

    private Blocks() {}

    public static final Block f_50016_ = register("air", new Block(Shape.AIR, SoundType.STONE));
    public static final Block AIR = f_50016_;
    public static final Block f_50058_ = register("glass", new AbstractGlassBlock());
    public static final Block f_50081_ = register("torch", new Block(Shape.NONE, SoundType.WOOD));
    public static final Block f_50082_ = register("wall_torch",
            new Block(Shape.NONE, SoundType.WOOD, BlockStateProperties.HORIZONTAL_FACING));
    public static final Block f_50139_ = register("soul_torch", new Block(Shape.NONE, SoundType.WOOD));
    public static final Block f_50140_ = register("soul_wall_torch",
            new Block(Shape.NONE, SoundType.WOOD, BlockStateProperties.HORIZONTAL_FACING));
    public static final Block f_50681_ = register("lantern", new Block(Shape.PART, SoundType.LANTERN));
    public static final Block f_50682_ = register("soul_lantern", new Block(Shape.PART, SoundType.LANTERN));
    public static final Block f_50087_ = register("chest", new ChestBlock());
    public static final Block f_50325_ = register("trapped_chest", new ChestBlock());
    /**
     * The game's snow block has a layers property (1 to 8); this stub gives snow no properties, so
     * a state such as snow[layers=2] fails to parse.
     */
    public static final Block f_50125_ = register("snow", new Block(Shape.NONE, SoundType.SNOW));
    public static final Block f_152555_ = register("polished_deepslate", new Block(Shape.FULL, SoundType.STONE));
    public static final Block f_152589_ = register("deepslate_bricks", new Block(Shape.FULL, SoundType.STONE));

    // The flat world's layers.
    public static final Block BEDROCK = register("bedrock", new Block(Shape.FULL, SoundType.STONE));
    public static final Block STONE = register("stone", new Block(Shape.FULL, SoundType.STONE));
    public static final Block DIRT = register("dirt", new Block(Shape.FULL, SoundType.GRAVEL));
    public static final Block GRASS_BLOCK = register("grass_block", new Block(Shape.FULL, SoundType.GRASS));

    // Blocks a host or a datapack may place.
    public static final Block WATER = register("water", new Block(Shape.LIQUID, SoundType.STONE));
    public static final Block COBBLESTONE = register("cobblestone", new Block(Shape.FULL, SoundType.STONE));
    public static final Block OAK_PLANKS = register("oak_planks", new Block(Shape.FULL, SoundType.WOOD));
    public static final Block OAK_LOG = register("oak_log", new Block(Shape.FULL, SoundType.WOOD));
    public static final Block BIRCH_LOG = register("birch_log", new Block(Shape.FULL, SoundType.WOOD));
    public static final Block OAK_LEAVES = register("oak_leaves", new LeavesBlock());
    public static final Block BIRCH_LEAVES = register("birch_leaves", new LeavesBlock());
    public static final Block OAK_DOOR = register("oak_door", new DoorBlock(BlockSetType.OAK, SoundType.WOOD));
    public static final Block IRON_DOOR = register("iron_door", new DoorBlock(BlockSetType.IRON, SoundType.METAL));
    public static final Block BARREL = register("barrel", new BarrelBlock());
    public static final Block IRON_BARS = register("iron_bars", new IronBarsBlock(SoundType.METAL));
    public static final Block GLASS_PANE = register("glass_pane", new IronBarsBlock(SoundType.GLASS));
    public static final Block RED_BED = register("red_bed", new Block(Shape.PART, SoundType.WOOD));
    public static final Block WHITE_WOOL = register("white_wool", new Block(Shape.FULL, SoundType.WOOL));
    public static final Block COAL_ORE = register("coal_ore", new Block(Shape.FULL, SoundType.STONE));
    public static final Block IRON_ORE = register("iron_ore", new Block(Shape.FULL, SoundType.STONE));
    public static final Block DIAMOND_ORE = register("diamond_ore", new Block(Shape.FULL, SoundType.STONE));

    /** Which blocks each tag holds. */
    private static final Map<TagKey<Block>, Set<Block>> TAGS = Map.of(
            BlockTags.f_13106_, Set.of(OAK_LOG, BIRCH_LOG),
            BlockTags.f_13035_, Set.of(OAK_LEAVES, BIRCH_LEAVES),
            BlockTags.f_13038_, Set.of(RED_BED),
            Tags.Blocks.ORES, Set.of(COAL_ORE, IRON_ORE, DIAMOND_ORE));

    private static Block register(String path, Block block) {
        return BuiltInRegistries.f_256975_.register(new ResourceLocation("minecraft", path), block);
    }

    /** Whether the block is in the tag. */
    public static boolean inTag(Block block, TagKey<Block> tag) {
        // The game loads tag contents from data, and its log, leaf and bed tags hold many more
        // blocks; here each tag is this fixed set, and a tag not in the map holds nothing.
        return TAGS.getOrDefault(tag, Set.of()).contains(block);
    }

    /** Makes sure every block above is registered (loads this class). */
    public static void bootstrap() {
        net.minecraft.world.item.Items.bootstrap(); // the items of the blocks
    }
}
