package com.mimero.mp;

import com.mimero.config.VoiceMimicConfig;
import com.mimero.core.ObserverDebug;
import com.mimero.engine.EventContext;
import com.mimero.mp.voice.ObserverVoicechatPlugin;
import com.mimero.mp.voice.VoiceBank;
import com.mimero.mp.voice.VoiceMimicRelay;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.ModList;

/**
 * Turns whatever Simple Voice Chat heard into something that plays back for somebody
 * who was not meant to hear it.
 *
 * <p>It only does so when the config enables it, and only with a voice from a speaker
 * who is at least {@code min_distance} away from the listener, or no longer online.
 */
public final class VoiceMimicService {

  private static final String VOICECHAT = "voicechat";

  private final VoiceMimicConfig config;

  public VoiceMimicService(VoiceMimicConfig config) {
    this.config = Objects.requireNonNull(config, "config");
  }

  /**
   * Starts or stops remembering voices. Does nothing without Simple Voice Chat.
   */
  public void listening(boolean on) {
    if (!available()) {
      return;
    }
    // Each start passes a fresh VoiceBank, and stopping passes null.
    ObserverVoicechatPlugin.listen(on ? new VoiceBank(config.rememberSeconds()) : null);
  }

  /**
   * Plays another player's voice to this player.
   *
   * @return false when it is disabled, the mod is not there, or nobody far enough away
   *     has spoken
   */
  public boolean mimic(EventContext ctx) {
    // The config is checked again here, not just when listening starts.
    if (!config.enabled() || !available()) {
      return false;
    }

    ServerPlayer listener = ctx.player();
    UUID voice = chooseFarVoice(listener);
    if (voice == null) {
      ObserverDebug.log("voice_mimic: nobody far enough away from {} has spoken",
          listener.m_36316_().getName());
      return false;
    }

    return VoiceMimicRelay.play(listener, voice, config.minimumSeconds() * VoiceBank.FRAMES_PER_SECOND);
  }

  /**
   * A voice that came from far enough away, or null.
   *
   * <p>"Far" is measured from the listener. A speaker who is no longer online counts
   * as far.
   */
  private UUID chooseFarVoice(ServerPlayer listener) {
    VoiceBank bank = ObserverVoicechatPlugin.bank();
    // Without a bank there is no voice to choose.
    if (bank == null) {
      return null;
    }

    // Squared distances avoid a square root. The cast comes before the multiply, so a large int
    // cannot overflow. 64 gives 4096.
    double farSq = (double) config.minDistance() * config.minDistance();
    List<UUID> candidates = new ArrayList<>();

    for (UUID speaker : bank.voices()) {
      if (speaker.equals(listener.m_20148_())) {
        continue; // never the listener's own voice
      }
      ServerPlayer real = listener.f_8924_.m_6846_().m_11259_(speaker);
      // A speaker not online is null and counts as far. Being exactly at the minimum distance
      // counts too.
      if (real == null || real.m_20280_(listener) >= farSq) {
        candidates.add(speaker);
      }
    }

    if (candidates.isEmpty()) {
      return null;
    }
    // Any candidate is equally likely. The list was checked to be non-empty.
    return candidates.get(listener.m_217043_().m_188503_(candidates.size()));
  }

  private static boolean available() {
    return ModList.get().isLoaded(VOICECHAT);
  }
}
