// Stand-in for Minecraft's Items (the game is not available here).
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;

/**
 * The vanilla items, registered in the item registry: air, the ender eye, the foods, and one item
 * for each registered block (as the game's block items).
 */
public final class Items {

    private Items() {}

    /** Air. */
    public static final Item f_41852_ = register("air", false);
    /** Ender eye. */
    public static final Item f_42545_ = register("ender_eye", false);

    private static final List<String> FOODS = List.of("apple", "golden_apple", "enchanted_golden_apple",
            "bread", "cookie", "pumpkin_pie", "melon_slice", "sweet_berries", "glow_berries",
            "carrot", "golden_carrot", "potato", "baked_potato", "poisonous_potato", "beetroot",
            "beetroot_soup", "mushroom_stew", "rabbit_stew", "suspicious_stew", "dried_kelp",
            "beef", "cooked_beef", "porkchop", "cooked_porkchop", "chicken", "cooked_chicken",
            "mutton", "cooked_mutton", "rabbit", "cooked_rabbit", "cod", "cooked_cod", "salmon",
            "cooked_salmon", "tropical_fish", "pufferfish", "rotten_flesh", "spider_eye",
            "chorus_fruit", "honey_bottle");

    static {
        FOODS.forEach(name -> register(name, true));
        Blocks.bootstrap();
        for (ResourceLocation id : BuiltInRegistries.f_256975_.keySet()) {
            if (!BuiltInRegistries.f_257033_.m_7804_(id)) {
                BuiltInRegistries.f_257033_.register(id, new Item(false));
            }
        }
    }

    /** Registers the items (done once, when this class loads). */
    public static void bootstrap() {
    }

    private static Item register(String name, boolean edible) {
        return BuiltInRegistries.f_257033_.register(new ResourceLocation("minecraft", name), new Item(edible));
    }
}
