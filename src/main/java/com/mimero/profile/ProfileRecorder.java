package com.mimero.profile;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.block.BarrelBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.Tags;
import net.minecraftforge.common.util.NonNullConsumer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.jetbrains.annotations.Nullable;

/**
 * Feeds the observer profile from what the player does: blocks mined and placed, first meals,
 * distance travelled, doors and containers opened, deaths and hostile kills.
 */
public final class ProfileRecorder {

    /**
     * This matches the sampling interval described on DISTANCE_TRAVELLED.
     */
    private static final int DISTANCE_SAMPLE_TICKS = 20;

    /** A move beyond this, between two samples, is taken as a teleport or a respawn and not counted. */
    private static final double TELEPORT_JUMP = 32.0D;

    /**
     * This holds one position per player UUID, replaced at every sample.
     */
    private final Map<UUID, Vec3> lastSampled = new HashMap<>();

    @SubscribeEvent
    public void onBlockBroken(BlockEvent.BreakEvent event) {
        // Only server players are recorded.
        if (!(event.getPlayer() instanceof ServerPlayer player)) {
            return;
        }
        BlockState state = event.getState();
        BlockPos pos = event.getPos();
        // Sky access, not a bottom threshold: stone mined into a MOUNTAIN's open face is not underground.
        boolean underground = !player.m_9236_().m_45527_(pos);
        ResourceLocation dimension = player.m_9236_().m_46472_().m_135782_();
        withProfile(player, profile -> {
            profile.addMetric(ProfileMetric.BLOCKS_MINED, 1.0D);
            // Only the first log and the first ore are remembered.
            if (state.m_204336_(BlockTags.f_13106_)) {
                profile.rememberFirst(GalleryMemory.FIRST_LOG, idOf(state));
            }
            if (state.m_204336_(Tags.Blocks.ORES)) {
                profile.rememberFirst(GalleryMemory.FIRST_ORE, idOf(state));
            }
            if (underground) {
                // Recorded per chunk, not per block.
                profile.habits().record(HabitKind.MINE, dimension, chunkSite(pos));
            }
        });
    }

    /** The centre of the block's chunk, at y 0. */
    private static BlockPos chunkSite(BlockPos pos) {
        // Shifting right then left by 4 rounds down to a multiple of 16, negatives included. For
        // example x 37 gives 32 + 8 = 40, and x -5 gives -16 + 8 = -8.
        return new BlockPos((pos.m_123341_() >> 4 << 4) + 8, 0, (pos.m_123343_() >> 4 << 4) + 8);
    }

    @SubscribeEvent
    public void onBlockPlaced(BlockEvent.EntityPlaceEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        BlockState state = event.getPlacedBlock();
        // This is computed outside the lambda, which runs only if the player has a profile.
        boolean fullBlock = state.m_60838_(event.getLevel(), event.getPos());
        withProfile(player, profile -> {
            profile.addMetric(ProfileMetric.BLOCKS_PLACED, 1.0D);
            remember(profile, state, fullBlock);
        });
    }

    @SubscribeEvent
    public void onFinishedEating(LivingEntityUseItemEvent.Finish event) {
        // Only edible items count as a meal.
        if (!(event.getEntity() instanceof ServerPlayer player) || !event.getItem().m_41614_()) {
            return;
        }
        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(event.getItem().m_41720_());
        withProfile(player, profile -> profile.rememberFirst(GalleryMemory.FIRST_MEAL, id));
    }

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Samples are taken only at END, and only when the counter is a multiple of
        // DISTANCE_SAMPLE_TICKS.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)
                || player.f_19797_ % DISTANCE_SAMPLE_TICKS != 0) {
            return;
        }
        Vec3 now = player.m_20182_();
        // put stores the new sample and returns the old one, so the first sample only sets the
        // baseline.
        Vec3 before = lastSampled.put(player.m_20148_(), now);
        // A skipped jump still moves the baseline, so the next sample measures from the new spot.
        if (before == null || before.m_82554_(now) > TELEPORT_JUMP) {
            return;
        }
        // This is the straight line between samples, so turns and back-and-forth within 20 ticks
        // are not counted.
        double moved = before.m_82554_(now);
        withProfile(player, profile -> profile.addMetric(ProfileMetric.DISTANCE_TRAVELLED, moved));
    }

    /**
     * Records the habit of opening doors and containers. Main hand only, so a click is counted once
     * rather than once per hand.
     */
    @SubscribeEvent
    public void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (!(event.getEntity() instanceof ServerPlayer player)
                || event.getHand() != InteractionHand.MAIN_HAND) {
            return;
        }
        BlockState state = event.getLevel().m_8055_(event.getPos());
        HabitKind kind = habitKindOf(state);
        if (kind == null) {
            return;
        }
        // A door is two blocks; whichever half was clicked, the door is recorded at its lower half.
        BlockPos site = siteOf(state, event.getPos());
        ResourceLocation dimension = player.m_9236_().m_46472_().m_135782_();
        withProfile(player, profile -> profile.habits().record(kind, dimension, site));
    }

    @SubscribeEvent
    public void onDeath(LivingDeathEvent event) {
        LivingEntity dead = event.getEntity();
        if (dead instanceof ServerPlayer player) {
            withProfile(player, profile -> profile.addMetric(ProfileMetric.DEATHS, 1.0D));
            // Returning here means a dead player never counts toward anyone's hostile kills.
            return;
        }
        // The kill counts only when the credited source is a server player and the victim is a
        // MONSTER.
        if (event.getSource().m_7639_() instanceof ServerPlayer killer
                && dead.m_6095_().m_20674_() == MobCategory.MONSTER) {
            withProfile(killer, profile -> profile.addMetric(ProfileMetric.HOSTILES_KILLED, 1.0D));
        }
    }

    private static void remember(ObserverProfile profile, BlockState state, boolean fullBlock) {
        // A bed takes precedence over the chest check. The building-block memory is decided
        // independently.
        if (state.m_204336_(BlockTags.f_13038_)) {
            profile.rememberFirst(GalleryMemory.FIRST_BED, idOf(state));
        } else if (state.m_60713_(Blocks.f_50087_) || state.m_60713_(Blocks.f_50325_)) {
            profile.rememberFirst(GalleryMemory.FIRST_CHEST, idOf(state));
        }
        if (fullBlock) {
            profile.rememberFirst(GalleryMemory.FIRST_BUILDING_BLOCK, idOf(state));
        }
    }

    /** Only doors that open by hand count as doors. */
    private static @Nullable HabitKind habitKindOf(BlockState state) {
        if (state.m_60734_() instanceof DoorBlock door) {
            // A door that fails this test yields null, not a container.
            return door.m_278711_().f_278463_() ? HabitKind.DOOR : null;
        }
        // Chests and barrels count as containers.
        if (state.m_60734_() instanceof ChestBlock
                || state.m_60734_() instanceof BarrelBlock) {
            return HabitKind.CONTAINER;
        }
        return null;
    }

    /** The LOWER half's position for a door, so both halves record the same site. */
    private static BlockPos siteOf(BlockState state, BlockPos pos) {
        if (state.m_60734_() instanceof DoorBlock
                && state.m_61143_(DoorBlock.f_52730_) == DoubleBlockHalf.UPPER) {
            return pos.m_7495_();
        }
        return pos;
    }

    private static ResourceLocation idOf(BlockState state) {
        return BuiltInRegistries.f_256975_.m_7981_(state.m_60734_());
    }

    private static void withProfile(ServerPlayer player, NonNullConsumer<ObserverProfile> action) {
        // Players without the capability are skipped silently.
        player.getCapability(ObserverProfileCapability.TOKEN).ifPresent(action);
    }

    /** Sample positions are per-connection, so they do not outlive it — the capability does. */
    public void clearSession() {
        lastSampled.clear();
    }
}
