/*
 * Keeps a map from action type ids to codecs and exposes one dispatch codec for EventAction.
 * Decoding reads the type field, looks up its codec in the map and decodes the rest of the entry
 * with it; encoding takes the id from the action's type(). bootstrap() must run before any action
 * data is decoded, because until then the map is empty and every type fails.
 */
package com.mimero.data.action;

import com.mojang.serialization.Codec;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;

/**
 * The codec for the whole tree of things an event can do.
 *
 * <p>Dispatches on a {@code type} field; an unregistered type fails with a message naming it.
 */
public final class EventActions {

    /**
     * codecFor is only called while encoding or decoding, so declaring this field before REGISTRY
     * is initialized causes no null lookup.
     */
    public static final Codec<EventAction> CODEC = ResourceLocation.f_135803_
            .dispatch("type", EventAction::type, EventActions::codecFor);

    private static final Map<ResourceLocation, Codec<? extends EventAction>> REGISTRY =
            new ConcurrentHashMap<>();

    private EventActions() {}

    public static void register(ResourceLocation id, Codec<? extends EventAction> codec) {
        // putIfAbsent keeps the first codec registered for an id, and a later registration with
        // the same id is silently ignored.
        REGISTRY.putIfAbsent(id, codec);
    }

    public static void bootstrap() {
        LogAction.register();
        SetFlagAction.register();
        ScheduleEventAction.register();
        SendMessageAction.register();
        PlayVoiceAction.register();
        PlaceStructureAction.register();
        SpawnObserverAction.register();
        ApproachAction.register();
        StartChaseAction.register();
        DisturbWorldAction.register();
        MovePetAction.register();
        StripLeavesAction.register();
        DistortVillagerAction.register();
        DistortViewAction.register();
        FakeJoinAction.register();
        FakeLeaveAction.register();
        FakeChatAction.register();
        SharedSightingAction.register();
        FalseBlockAction.register();
        CollectiveHuntAction.register();
        MimicAction.register();
        MissingTimeAction.register();
        FalseAdvancementAction.register();
        WrongMenuAction.register();
        BlackNightAction.register();
        VoiceMimicAction.register();
        PlaySoundAction.register();
        PutOutLightAction.register();
    }

    private static Codec<? extends EventAction> codecFor(ResourceLocation type) {
        Codec<? extends EventAction> codec = REGISTRY.get(type);
        if (codec == null) {
            throw new IllegalArgumentException("Unknown event action type: " + type);
        }
        return codec;
    }
}
