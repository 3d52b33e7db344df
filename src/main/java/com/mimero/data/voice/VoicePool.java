/*
 * Holds the lines decoded from a "voices" array and picks one at random, weighted by each line's
 * weight. It can pick from every line or only from lines of one mood. Both pick methods share
 * pickFrom and return null when there is nothing to choose.
 */
package com.mimero.data.voice;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.RandomSource;

import org.jetbrains.annotations.Nullable;

/**
 * A pool of Observer voice lines. Selection is random-weighted, optionally restricted to one mood.
 */
public record VoicePool(List<VoiceLine> lines) {

    public static final Codec<VoicePool> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            VoiceLine.CODEC.listOf().fieldOf("voices").forGetter(VoicePool::lines)
    ).apply(instance, VoicePool::new));

    @Nullable
    public VoiceLine pick(RandomSource random) {
        return pickFrom(lines, random);
    }

    @Nullable
    public VoiceLine pick(RandomSource random, VoiceMood mood) {
        // Filters to an exact mood match. If no line has that mood, the empty list makes the
        // result null; it does not fall back to another mood.
        List<VoiceLine> candidates = new ArrayList<>();
        for (VoiceLine line : lines) {
            if (line.mood() == mood) {
                candidates.add(line);
            }
        }
        return pickFrom(candidates, random);
    }

    @Nullable
    private static VoiceLine pickFrom(List<VoiceLine> candidates, RandomSource random) {
        if (candidates.isEmpty()) {
            return null;
        }
        int total = 0;
        for (VoiceLine line : candidates) {
            // Negative weights count as zero, so they cannot cancel out positive ones.
            total += Math.max(0, line.weight());
        }
        if (total <= 0) {
            // When every weight is zero or below, the first candidate is always chosen, never a
            // random one.
            return candidates.get(0);
        }
        // The roll is in [0, total). For weights 3 and 1, total is 4: rolls 0–2 pick the first
        // line and roll 3 picks the second.
        int roll = random.m_188503_(total);
        for (VoiceLine line : candidates) {
            roll -= Math.max(0, line.weight());
            if (roll < 0) {
                return line;
            }
        }
        return candidates.get(candidates.size() - 1);
    }
}
