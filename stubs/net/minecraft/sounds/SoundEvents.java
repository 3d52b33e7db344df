// Stand-in for Minecraft's SoundEvents (the vanilla sounds the mod plays; the game is not available here).
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** Each one is registered in BuiltInRegistries.f_256894_ under its minecraft: id. */
public final class SoundEvents {

    private SoundEvents() {}

    /** ambient.cave, held as a registry reference. */
    public static final Holder.Reference<SoundEvent> f_11689_ = reference("ambient.cave");
    /** block.glass.break */
    public static final SoundEvent f_11983_ = register("block.glass.break");
    /** entity.villager.ambient */
    public static final SoundEvent f_12503_ = register("entity.villager.ambient");
    /** block.wooden_door.open */
    public static final SoundEvent f_12627_ = register("block.wooden_door.open");
    /** entity.zombie.attack_wooden_door */
    public static final SoundEvent f_12634_ = register("entity.zombie.attack_wooden_door");

    /** Makes sure the sounds above are in the registry (the registry calls it once). */
    public static void bootstrap() {
    }

    private static SoundEvent register(String path) {
        ResourceLocation id = new ResourceLocation("minecraft", path);
        return BuiltInRegistries.f_256894_.register(id, SoundEvent.m_262824_(id));
    }

    private static Holder.Reference<SoundEvent> reference(String path) {
        SoundEvent sound = register(path);
        return BuiltInRegistries.f_256894_.m_246971_(
                ResourceKey.m_135785_(BuiltInRegistries.f_256894_.key(), sound.m_11660_()));
    }
}
