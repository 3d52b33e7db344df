package com.mimero.data.event;

import com.mimero.data.action.EventAction;
import com.mimero.data.action.EventActions;
import com.mimero.data.condition.EventCondition;
import com.mimero.data.condition.EventConditions;
import com.mimero.stage.Stage;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

/**
 * One data-driven event, decoded from JSON.
 *
 * @param conditions    requirements for the event; defaults to none
 * @param actions       what the event does when fired
 * @param weight        relative draw weight; defaults to 1
 * @param tier          rarity tier; defaults to {@code COMMON}
 * @param cooldownTicks minimum gap before this event may fire again; defaults to 0
 * @param minStage      the earliest stage; defaults to {@code NORMALITY}
 * @param maxStage      the latest stage; defaults to {@code EPILOGUE}
 * @param ambient       whether this is an ambient event; defaults to false
 */
public record ArchiveEvent(List<EventCondition> conditions,
                           List<EventAction> actions,
                           int weight,
                           EventTier tier,
                           long cooldownTicks,
                           Stage minStage,
                           Stage maxStage,
                           boolean ambient) {

    /**
     * Shared by min_stage and max_stage. Both are read through Stage.byName and written as the
     * exact constant name.
     */
    private static final Codec<Stage> STAGE_CODEC =
            Codec.STRING.xmap(Stage::byName, Enum::name);

    /**
     * Only "actions" is required; every other field falls back to the default listed above. A tier
     * string matching no constant decodes as COMMON instead of failing. The codec takes weight,
     * cooldown and the stage range as written, and does not relate minStage to maxStage.
     */
    public static final Codec<ArchiveEvent> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            EventConditions.CODEC.listOf().optionalFieldOf("conditions", List.of()).forGetter(ArchiveEvent::conditions),
            EventActions.CODEC.listOf().fieldOf("actions").forGetter(ArchiveEvent::actions),
            Codec.INT.optionalFieldOf("weight", 1).forGetter(ArchiveEvent::weight),
            EventTier.CODEC.optionalFieldOf("tier", EventTier.COMMON).forGetter(ArchiveEvent::tier),
            Codec.LONG.optionalFieldOf("cooldown_ticks", 0L).forGetter(ArchiveEvent::cooldownTicks),
            STAGE_CODEC.optionalFieldOf("min_stage", Stage.NORMALITY).forGetter(ArchiveEvent::minStage),
            STAGE_CODEC.optionalFieldOf("max_stage", Stage.EPILOGUE).forGetter(ArchiveEvent::maxStage),
            Codec.BOOL.optionalFieldOf("ambient", false).forGetter(ArchiveEvent::ambient)
    ).apply(instance, ArchiveEvent::new));
}
