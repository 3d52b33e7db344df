// Stand-in for Minecraft's BuiltInRegistries (the game is not available here).
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/** The game's fixed registries; the stand-ins of the blocks, items, entity types and sounds fill them. */
public final class BuiltInRegistries {

    private BuiltInRegistries() {}

    /** Sound events. */
    public static final Registry<SoundEvent> f_256894_ = create("sound_event");

    /** Blocks. */
    public static final Registry<Block> f_256975_ = create("block");

    /** Items. */
    public static final Registry<Item> f_257033_ = create("item");

    /** Entity types. */
    public static final Registry<EntityType<?>> f_256780_ = create("entity_type");

    static {
        SoundEvents.bootstrap();
    }

    private static <T> Registry<T> create(String name) {
        ResourceKey<Registry<T>> key = ResourceKey.m_135788_(new ResourceLocation("minecraft", name));
        return new Registry<>(key);
    }
}
