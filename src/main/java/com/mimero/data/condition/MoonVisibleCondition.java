package com.mimero.data.condition;

import com.mimero.engine.EventContext;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

/**
 * True when the moon is up: the dimension has a sky, the time of day lies within
 * {@code within} ticks after nightfall, and the moon is not in its new phase.
 */
public record MoonVisibleCondition(int within) implements EventCondition {

    public static final ResourceLocation TYPE = new ResourceLocation("curator", "moon_visible");

    /**
     * Without "within" the window is 3000 ticks. With that default, a folded time of 13000 to
     * 16000 passes, both ends included.
     */
    public static final Codec<MoonVisibleCondition> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.INT.optionalFieldOf("within", 3000).forGetter(MoonVisibleCondition::within)
    ).apply(instance, MoonVisibleCondition::new));

    /** Vanilla's day is twenty-four thousand ticks; nightfall lands at 13000. */
    private static final long DAY = 24000L;
    private static final long NIGHTFALL = 13000L;

    /** The new-moon phase index in vanilla's eight-phase cycle. */
    private static final int NEW_MOON = 4;

    /** Called from {@link EventConditions#bootstrap()}. */
    static void register() {
        EventConditions.register(TYPE, CODEC);
    }

    @Override
    public ResourceLocation type() {
        return TYPE;
    }

    @Override
    public boolean test(EventContext ctx) {
        Level level = ctx.player().m_9236_();
        if (!level.m_6042_().f_223549_()) {
            return false; // a dimension without a sky has no moon
        }
        // The modulo folds the value into one 24000-tick day, so 61000 counts as 13000.
        long time = level.m_46468_() % DAY;
        // A negative within leaves no time inside the window. A within above 10999 leaves the
        // upper bound unreachable, since the folded time is at most 23999.
        if (time < NIGHTFALL || time > NIGHTFALL + within) {
            return false; // before nightfall, or past the window
        }
        // Every phase but the new moon shows a moon.
        return level.m_46941_() != NEW_MOON;
    }
}
