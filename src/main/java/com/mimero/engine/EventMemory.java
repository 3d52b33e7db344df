package com.mimero.engine;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

/**
 * What the observer remembers having already done — drives cooldowns.
 *
 * <p>Keyed by event id. Each entry records when the event last fired (game time) and how many times
 * it has happened total.
 */
public final class EventMemory {

    private final Map<ResourceLocation, FiredRecord> fired = new HashMap<>();

    /** Records that {@code id} fired at {@code gameTime}. */
    public void record(ResourceLocation id, long gameTime) {
        // The first fire stores count 1; later fires replace the time and add one. Fires at 100
        // then 250 leave last 250 and count 2.
        fired.merge(id, new FiredRecord(gameTime, 1),
                (existing, added) -> new FiredRecord(gameTime, existing.count() + 1));
    }

    /** How many times {@code id} has fired — {@code 0} if never. */
    public int count(ResourceLocation id) {
        FiredRecord record = fired.get(id);
        return record == null ? 0 : record.count();
    }

    /** Whether {@code id} has fired at least once. */
    public boolean hasFired(ResourceLocation id) {
        return fired.containsKey(id);
    }

    /** Whether {@code id} last fired within {@code ticks} of {@code nowTicks} — i.e. still on cooldown. */
    public boolean firedWithin(ResourceLocation id, long ticks, long nowTicks) {
        FiredRecord record = fired.get(id);
        // Inclusive: with a last fire at 1000 and ticks 100, this is still true at 1100 and false
        // at 1101.
        return record != null && nowTicks - record.lastGameTime() <= ticks;
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        for (Map.Entry<ResourceLocation, FiredRecord> entry : fired.entrySet()) {
            CompoundTag record = new CompoundTag();
            record.m_128356_("last", entry.getValue().lastGameTime());
            record.m_128405_("count", entry.getValue().count());
            // Keyed by the id's string form, which load parses back.
            tag.m_128365_(entry.getKey().toString(), record);
        }
        return tag;
    }

    public void load(CompoundTag tag) {
        // Load replaces the memory entirely rather than merging.
        fired.clear();
        for (String key : tag.m_128431_()) {
            ResourceLocation id = ResourceLocation.m_135820_(key);
            // Keys that do not parse as an id are skipped instead of failing the load.
            if (id == null) {
                continue;
            }
            CompoundTag record = tag.m_128469_(key);
            fired.put(id, new FiredRecord(record.m_128454_("last"), record.m_128451_("count")));
        }
    }

    /** Per-event record. */
    private record FiredRecord(long lastGameTime, int count) {
    }
}
