package com.mimero.profile;

import java.util.Comparator;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;

/**
 * Where a player keeps using doors, containers and mines, learned from what
 * they do.
 *
 * <p>Sites are counted rather than listed: a door opened once means little, a
 * door opened many times is where this player lives. A place is remembered in
 * the dimension it was found, because the same coordinates in two dimensions
 * are two sites.
 *
 * <p>The table is bounded per kind. When full, the least-used site is
 * forgotten first.
 *
 * <p>Not thread-safe.
 */
public final class HabitMemory {

    /** Sites kept per kind before the least-used one is forgotten. */
    private static final int MAX_TRACKED_PER_KIND = 32;

    private static final String KEY_DIMENSION = "dim";
    private static final String KEY_POS = "pos";
    private static final String KEY_USES = "uses";

    /**
     * The inner map for a kind is created on its first record. A kind with no entry counts as no
     * uses.
     */
    private final Map<HabitKind, Map<Site, Integer>> sites = new EnumMap<>(HabitKind.class);

    /** Records one more use of the kind of thing at this place. */
    public void record(HabitKind kind, ResourceLocation dimension, BlockPos pos) {
        Objects.requireNonNull(kind, "kind");
        Objects.requireNonNull(dimension, "dimension");
        Objects.requireNonNull(pos, "pos");

        Map<Site, Integer> tally = sites.computeIfAbsent(kind, k -> new HashMap<>());
        tally.merge(new Site(dimension, pos.m_7949_()), 1, Integer::sum);
        // Trims one site when a new one takes the count to 33. That can be the new site itself, at
        // 1 use, if every other site has more. Among equal counts the one removed depends on
        // HashMap order.
        if (tally.size() > MAX_TRACKED_PER_KIND) forgetLeastUsed(tally);
    }

    /** How often this precise thing at this precise place has been used. */
    public int uses(HabitKind kind, ResourceLocation dimension, BlockPos pos) {
        Map<Site, Integer> tally = sites.get(kind);
        // Unknown kinds and sites give 0.
        return tally == null ? 0 : tally.getOrDefault(new Site(dimension, pos), 0);
    }

    /** The most-used site of this kind in this dimension. */
    public Optional<BlockPos> mostUsed(HabitKind kind, ResourceLocation dimension) {
        Map<Site, Integer> tally = sites.get(kind);
        if (tally == null) return Optional.empty();

        // Empty when no site of this kind is in the dimension. Equal top counts give whichever the
        // stream meets first.
        return tally.entrySet().stream()
                .filter(e -> e.getKey().dimension().equals(dimension))
                .max(Map.Entry.comparingByValue())
                .map(e -> e.getKey().pos());
    }

    /**
     * Whether anything of this kind has been used at least {@code minUses}
     * times within horizontal {@code radius} of {@code pos} in this dimension.
     */
    public boolean hasHabitNear(HabitKind kind, ResourceLocation dimension, BlockPos pos,
                                int radius, int minUses) {
        Map<Site, Integer> tally = sites.get(kind);
        if (tally == null) return false;

        // Kept in long so large radii do not overflow. 50000 squared is 2.5e9, past int range.
        long r2 = (long) radius * radius;

        for (Map.Entry<Site, Integer> e : tally.entrySet()) {
            Site site = e.getKey();
            // A minUses of 0 or less lets every site count.
            if (e.getValue() < minUses) continue;
            if (!site.dimension().equals(dimension)) continue;

            // Only x and z are compared. A site at (10, 64, 0) and pos (13, 10, 4) are 25 apart
            // squared, within radius 5.
            long dx = site.pos().m_123341_() - pos.m_123341_();
            long dz = site.pos().m_123343_() - pos.m_123343_();
            if (dx * dx + dz * dz <= r2) return true;
        }
        return false;
    }

    // --------------------------------------------------------------------------------------------
    // Persistence
    // --------------------------------------------------------------------------------------------

    /**
     * {@code {DOOR: [{dim, pos, uses}, ...], CONTAINER: [...]}} — one list per
     * kind, keyed by the kind's name.
     */
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        for (Map.Entry<HabitKind, Map<Site, Integer>> perKind : sites.entrySet()) {
            ListTag list = new ListTag();
            for (Map.Entry<Site, Integer> e : perKind.getValue().entrySet()) {
                CompoundTag site = new CompoundTag();
                site.m_128359_(KEY_DIMENSION, e.getKey().dimension().toString());
                site.m_128356_(KEY_POS, e.getKey().pos().m_121878_());
                site.m_128405_(KEY_USES, e.getValue());
                list.add(site);
            }
            // Keyed by the enum name, so renaming a kind loses its saved list on load.
            tag.m_128365_(perKind.getKey().name(), list);
        }
        return tag;
    }

    public void load(CompoundTag tag) {
        // A load replaces everything and does not merge with the current tally.
        sites.clear();
        for (HabitKind kind : HabitKind.values()) {
            // 10 is the compound tag type.
            ListTag list = tag.m_128437_(kind.name(), 10);
            // Empty lists leave no entry for the kind, the same as never recorded.
            if (list.isEmpty()) continue;

            Map<Site, Integer> tally = new HashMap<>();
            for (int i = 0; i < list.size(); i++) {
                CompoundTag site = list.m_128728_(i);
                ResourceLocation dimension = ResourceLocation.m_135820_(site.m_128461_(KEY_DIMENSION));
                if (dimension == null) continue; // one bad site loses one site

                tally.put(
                        new Site(dimension, BlockPos.m_122022_(site.m_128454_(KEY_POS))),
                        site.m_128451_(KEY_USES));
            }
            sites.put(kind, tally);
        }
    }

    /**
     * Removes a single entry, the lowest count.
     */
    private static void forgetLeastUsed(Map<Site, Integer> tally) {
        tally.entrySet().stream()
                .min(Map.Entry.comparingByValue(Comparator.naturalOrder()))
                .map(Map.Entry::getKey)
                .ifPresent(tally::remove);
    }

    /** A place, always per-dimension: (0, 64, 0) is not one site in two worlds. */
    private record Site(ResourceLocation dimension, BlockPos pos) {}
}
