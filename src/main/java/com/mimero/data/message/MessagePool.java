package com.mimero.data.message;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.util.RandomSource;

import org.jetbrains.annotations.Nullable;

/** A weighted pool of chat lines. */
public record MessagePool(List<ChatLine> lines) {
    public static final Codec<MessagePool> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            ChatLine.CODEC.listOf().fieldOf("messages").forGetter(MessagePool::lines)
    ).apply(instance, MessagePool::new));

    /** Pick one line by weight using the supplied roll source, or null if the pool is empty. */
    @Nullable
    public ChatLine pick(RandomSource random) {
        // An empty messages list decodes fine, so callers must handle null.
        if (lines.isEmpty()) {
            return null;
        }
        int total = 0;
        for (ChatLine line : lines) {
            // Negative weights count as 0, so such lines are never rolled.
            total += Math.max(0, line.weight());
        }
        // All weights zero or negative: the first line is returned rather than nothing.
        if (total <= 0) {
            return lines.get(0);
        }
        // Weights 3 and 1 give total 4: a roll of 0–2 picks the first line, 3 the second.
        int roll = random.m_188503_(total);
        for (ChatLine line : lines) {
            roll -= Math.max(0, line.weight());
            if (roll < 0) {
                return line;
            }
        }
        // Reached only if the roll is not below total.
        return lines.get(lines.size() - 1);
    }
}
