package com.mimero.data.action;

import com.mimero.chat.ChatService;
import com.mimero.chat.ChatTarget;
import com.mimero.core.ObserverDebug;
import com.mimero.data.voice.VoiceLine;
import com.mimero.data.voice.VoiceLines;
import com.mimero.data.voice.VoiceMood;
import com.mimero.data.voice.VoicePool;
import com.mimero.engine.EventContext;
import com.mimero.voice.VoiceRuntime;
import com.mimero.voice.VoiceService;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/**
 * Speaks a line from a voice pool. A named line is used if one is given;
 * otherwise the line is chosen by {@link VoiceMood}, or at random from the
 * whole pool.
 * <p>
 * The line is spoken through {@link VoiceService}, which may suppress it;
 * {@code insist} uses the service's insist path instead.
 */
public record PlayVoiceAction(ResourceLocation pool, ChatTarget target, Optional<VoiceMood> mood,
                              Optional<ResourceLocation> line, boolean insist) implements EventAction {

    public static final ResourceLocation TYPE = new ResourceLocation("curator", "play_voice");

    /**
     * Only "pool" is required; "target" defaults to SELF, "insist" to false, and an absent "mood"
     * or "line" decodes as an empty optional.
     */
    public static final Codec<PlayVoiceAction> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            ResourceLocation.f_135803_.fieldOf("pool").forGetter(PlayVoiceAction::pool),
            ChatTarget.CODEC.optionalFieldOf("target", ChatTarget.SELF).forGetter(PlayVoiceAction::target),
            VoiceMood.CODEC.optionalFieldOf("mood").forGetter(PlayVoiceAction::mood),
            ResourceLocation.f_135803_.optionalFieldOf("line").forGetter(PlayVoiceAction::line),
            Codec.BOOL.optionalFieldOf("insist", false).forGetter(PlayVoiceAction::insist))
            .apply(instance, PlayVoiceAction::new));

    static void register() { EventActions.register(TYPE, CODEC); }

    /**
     * The line this names, if it names one, found by searching the pool's lines for its id.
     */
    @Nullable
    private VoiceLine named(VoicePool voicePool) {
        // No line named, so run falls back to a mood or random pick.
        if (line.isEmpty()) return null;

        // Linear scan; if ids repeat, the first match wins. An id not in the pool also ends in
        // null, so a misnamed line falls back to a pick instead of failing.
        for (VoiceLine candidate : voicePool.lines())
            if (candidate.id().equals(line.get())) return candidate;

        return null;
    }

    @Override public ResourceLocation type() { return TYPE; }

    @Override
    public void run(EventContext ctx) {
        VoiceService service = VoiceRuntime.get();
        VoicePool voicePool = VoiceLines.catalog().get(pool);
        // Both a service and a loaded pool are needed; the note tells the context why nothing was
        // said.
        if (service == null || voicePool == null) {
            ObserverDebug.log("play_voice: nothing said — pool {} loaded={}", this.pool, voicePool != null);
            ctx.note("that voice pool is not loaded");
            return;
        }

        VoiceLine line = named(voicePool);
        // With a mood the pick is limited to it, without one the whole pool is used. Either pick
        // may return null.
        if (line == null)
            line = mood.map(m -> voicePool.pick(ctx.random(), m)).orElseGet(() -> voicePool.pick(ctx.random()));

        if (line == null) {
            ObserverDebug.log("play_voice: nothing said — pool {} had no line for mood {}", this.pool, mood);
            ctx.note("the pool has no line in that mood");
            return;
        }

        // Targets are resolved inside whichever branch runs. The result only reaches the debug
        // log; a suppressed line leaves no note on the context.
        boolean spoke = insist
                ? service.insist(line, ctx, ChatService.resolveTargets(target, ctx))
                : service.speak(line, ctx, ChatService.resolveTargets(target, ctx));
        ObserverDebug.log("play_voice: {} — {}", line.id(), spoke ? "spoken" : "suppressed by cadence");
    }
}
