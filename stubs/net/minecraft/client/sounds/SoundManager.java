// Stand-in for Minecraft's SoundManager (the game is not available here): nothing is heard; each
// sound played is offered to Forge's PlaySoundEvent (a listener may swap or mute it) and what is
// left is reported. Music stays "playing" until stopped.
package net.minecraft.client.sounds;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.host.HostLog;

import org.jetbrains.annotations.Nullable;

public class SoundManager {

    /** The sound names each namespace's assets/<ns>/sounds.json defines, read once. */
    private final Map<String, Set<String>> defined = new HashMap<>();
    private final List<SoundInstance> music = new ArrayList<>();

    /** play */
    public void m_120367_(SoundInstance sound) {
        PlaySoundEvent event = new PlaySoundEvent(sound);
        MinecraftForge.EVENT_BUS.post(event);
        SoundInstance heard = event.getSound();
        if (heard == null) {
            // A listener muted it.
            return;
        }
        if (heard.m_8070_() == SoundSource.MUSIC) {
            music.add(heard);
        }
        String at = heard instanceof SimpleSoundInstance simple && simple.at() != null
                ? String.format(" at %.1f %.1f %.1f", simple.at()[0], simple.at()[1], simple.at()[2]) : "";
        HostLog.line("sound", Minecraft.m_91087_().who(), String.format("%s (%s) volume %.2f pitch %.2f%s",
                heard.m_7904_(), heard.m_8070_().name().toLowerCase(), heard.volume(), heard.pitch(), at));
    }

    /** Stops the sounds of this name (null: all) in this category (null: all), as a stop-sound packet asks. */
    public void stop(@Nullable ResourceLocation name, @Nullable SoundSource source) {
        music.removeIf(s -> (name == null || name.equals(s.m_7904_())) && (source == null || source == s.m_8070_()));
        HostLog.line("sound", Minecraft.m_91087_().who(), "stopped " + (name == null ? "all" : name)
                + " (" + (source == null ? "all" : source.name().toLowerCase()) + ")");
    }

    /** stop */
    public void stop(SoundInstance sound) {
        if (music.remove(sound)) {
            HostLog.line("sound", Minecraft.m_91087_().who(), "stopped " + sound.m_7904_());
        }
    }

    public List<SoundInstance> playingMusic() {
        return List.copyOf(music);
    }

    /** getSoundEvent: the event a sounds.json defines under this id, or null. */
    @Nullable
    public WeighedSoundEvents m_120384_(ResourceLocation id) {
        Set<String> names = defined.computeIfAbsent(id.m_135827_(), SoundManager::read);
        return names.contains(id.m_135815_()) ? new WeighedSoundEvents(id) : null;
    }

    private static Set<String> read(String namespace) {
        String path = "/assets/" + namespace + "/sounds.json";
        try (InputStream in = SoundManager.class.getResourceAsStream(path)) {
            if (in == null) {
                return Set.of();
            }
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            return Set.copyOf(json.keySet());
        } catch (Exception e) {
            HostLog.line("log", "", "could not read " + path + ": " + e.getMessage());
            return Set.of();
        }
    }
}
