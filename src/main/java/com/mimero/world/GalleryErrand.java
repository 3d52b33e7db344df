package com.mimero.world;

import com.mimero.config.GalleryConfig;
import com.mimero.core.ObserverDebug;
import com.mimero.data.structure.MemorySlot;
import com.mimero.data.structure.StructureBlueprint;
import com.mimero.net.ErrandPacket;
import com.mimero.net.ObserverNetwork;
import com.mimero.profile.GalleryMemory;
import com.mimero.profile.ObserverProfile;
import com.mimero.profile.ObserverProfileCapability;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A dreamer's errand through the gallery: coming across the things stamped there from their
 * <em>own</em> memories.
 *
 * <p>A memory counts as found once the player comes within reach of any of its stamped blocks.
 * The errand completes when every memory has been found, or — so waiting is never forever — when
 * a timeout has elapsed. Progress is sent to the client whenever it changes.
 */
public final class GalleryErrand {

    private final GalleryConfig config;

    /** Dreamer → the errand in progress for them. */
    private final Map<UUID, Errand> errands = new HashMap<>();

    public GalleryErrand(GalleryConfig config) {
        this.config = Objects.requireNonNull(config, "config");
    }

    /**
     * Tick this dreamer's errand: begin it on first sight, mark memories the player has come near,
     * and report progress to the client when it changes.
     */
    public void tick(ServerPlayer player, StructureBlueprint blueprint) {
        // With errands disabled no errand is opened, and done() returns true.
        if (!config.errandEnabled()) return;

        // The errand is built on the first tick only. Later ticks keep the memories found at that
        // time until forget() is called.
        Errand errand = errands.computeIfAbsent(player.m_20148_(), id -> begin(player, blueprint));

        double reach = config.errandReach();
        // Memories already found are skipped, and each one is counted once.
        for (var thing : errand.wanted.entrySet()) {
            if (errand.found.contains(thing.getKey())) continue;
            if (near(player, thing.getValue(), reach)) {
                errand.found.add(thing.getKey());
                ObserverDebug.log("gallery: {} came across their {} ({} of {})",
                        player.m_36316_().getName(), thing.getKey(),
                        errand.found.size(), errand.wanted.size());
            }
        }

        // This is called every tick, but tell() sends only when progress has changed.
        tell(player, errand);
    }

    /**
     * Whether the errand is complete — every memory has been found, or the timeout has elapsed.
     * A dreamer with no errand opened yet, or with errands disabled, is never held waiting.
     */
    public boolean done(ServerPlayer player) {
        Errand errand = errands.get(player.m_20148_());
        // With no errand there is nothing to wait on.
        if (!config.errandEnabled() || errand == null) return true;
        // The timeout counts from the tick the errand began.
        if (player.m_9236_().m_46467_() - errand.began >= config.errandGiveUpTicks()) return true;
        // An errand with no wanted memories is done at once, since 0 ≥ 0.
        return errand.found.size() >= errand.wanted.size();
    }

    /** Forget a dreamer's errand, clearing the client counter. */
    public void forget(ServerPlayer player) {
        // The reset is sent only if an errand existed. A repeated forget sends nothing.
        if (errands.remove(player.m_20148_()) != null) {
            ObserverNetwork.sendTo(player, new ErrandPacket(0, 0));
        }
    }

    /** Start an errand toward every memory of this player's that the gallery has stamped. */
    private Errand begin(ServerPlayer player, StructureBlueprint blueprint) {
        Errand errand = new Errand(player.m_9236_().m_46467_());
        ObserverProfile profile = player.getCapability(ObserverProfileCapability.TOKEN)
                .resolve().orElse(null);
        // Without a profile the errand wants nothing and so completes immediately.
        if (profile != null) {
            errand.wanted.putAll(stampedMemories(blueprint, profile));
        }
        ObserverDebug.log("gallery: {} has {} of their own things in here",
                player.m_36316_().getName(), errand.wanted.size());
        return errand;
    }

    /** The stamped positions of every memory this dreamer holds, keyed by what each one is. */
    private static Map<GalleryMemory, List<BlockPos>> stampedMemories(
            StructureBlueprint blueprint, ObserverProfile profile) {
        Map<GalleryMemory, List<BlockPos>> wanted = new EnumMap<>(GalleryMemory.class);
        List<BlockState> resolved = blueprint.resolvePalette(profile);
        for (StructureBlueprint.PlacedBlock block : blueprint.blocks()) {
            // Only palette entries that hold a memory slot count. A block's state is an index into
            // both the palette and the resolved list.
            Optional<MemorySlot> slot = blueprint.palette().get(block.state()).right();
            // Slots whose resolved state passes m_60795_() are left out of the errand.
            if (slot.isEmpty() || resolved.get(block.state()).m_60795_()) continue;
            wanted.computeIfAbsent(slot.get().memory(), m -> new ArrayList<>())
                    .add(GalleryWorld.ORIGIN.m_121955_(block.pos()));
        }
        // The relic counts only when the profile holds its memory. It joins any blocks already
        // listed for that memory.
        blueprint.relic().ifPresent(relic -> blueprint.relicPos(GalleryWorld.ORIGIN, Rotation.NONE)
                .filter(pos -> profile.memory(relic.memory()).isPresent())
                .ifPresent(pos -> wanted.computeIfAbsent(relic.memory(), m -> new ArrayList<>())
                        .add(pos)));
        return wanted;
    }

    /** Whether the dreamer has come within {@code reach} of any part of this memory. */
    private static boolean near(ServerPlayer player, List<BlockPos> parts, double reach) {
        for (BlockPos part : parts) {
            // Squared distances are compared against the block centre. A reach of 6 accepts a
            // squared distance of up to 36.
            if (player.m_20275_(part.m_123341_() + 0.5, part.m_123342_() + 0.5, part.m_123343_() + 0.5)
                    <= reach * reach) {
                return true;
            }
        }
        return false;
    }

    /** Send progress only when it has moved. */
    private static void tell(ServerPlayer player, Errand errand) {
        int found = errand.found.size();
        // told starts at −1, so the first tick always sends, including 0 of 0.
        if (found == errand.told && errand.told >= 0) return;
        errand.told = found;
        ObserverNetwork.sendTo(player, new ErrandPacket(found, errand.wanted.size()));
    }

    /** One dreamer's errand toward their own memories, and what has been found so far. */
    private static final class Errand {
        private final long began;
        /** Each of their memories to the positions stamped for it. */
        private final Map<GalleryMemory, List<BlockPos>> wanted = new EnumMap<>(GalleryMemory.class);
        /** The memories the player has come near. */
        private final Set<GalleryMemory> found = EnumSet.noneOf(GalleryMemory.class);
        /** The progress last sent, so only its change is sent again. */
        private int told = -1;

        private Errand(long began) { this.began = began; }
    }
}
