package com.mimero.data.action;

import com.mimero.core.ObserverDebug;
import com.mimero.engine.EventContext;
import com.mimero.hunt.HuntRuntime;
import com.mimero.hunt.HuntService;
import com.mimero.profile.ObserverProfileCapability;
import com.mojang.serialization.Codec;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

/**
 * It came for everyone at once, each in their own place.
 *
 * <p>Every connected player with an observer profile gets their own hunt, started with a context
 * built from their own profile and random source.
 */
public record CollectiveHuntAction() implements EventAction {

    public static final ResourceLocation TYPE = new ResourceLocation("curator", "collective_hunt");

    public static final Codec<CollectiveHuntAction> CODEC = Codec.unit(CollectiveHuntAction::new);

    static void register() {
        EventActions.register(TYPE, CODEC);
    }

    @Override
    public ResourceLocation type() {
        return TYPE;
    }

    @Override
    public void run(EventContext ctx) {
        HuntService hunts = HuntRuntime.get();
        if (hunts == null) {
            return;
        }
        int begun = 0;
        // This loop includes the player who triggered the event. That player is hunted only if
        // they have a profile and the hunt begins.
        for (ServerPlayer quarry : ctx.player().f_8924_.m_6846_().m_11314_()) {
            // Each context keeps the event's game time and real time but takes the quarry's own
            // profile and random source. Players without a profile are skipped.
            EventContext theirs = quarry.getCapability(ObserverProfileCapability.TOKEN).resolve()
                    .map(profile -> new EventContext(
                            quarry, profile, ctx.gameTime(), ctx.realMillis(), quarry.m_217043_()))
                    .orElse(null);
            if (theirs != null && hunts.begin(theirs)) {
                begun++;
            }
        }
        // The count covers only hunts whose begin returned true, so it can be lower than the
        // number of players.
        ObserverDebug.log("collective_hunt: it came for {} player(s), each in their own place", begun);
    }
}
