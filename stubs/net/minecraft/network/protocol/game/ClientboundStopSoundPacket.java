// Stand-in for Minecraft's ClientboundStopSoundPacket (the game is not available here).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

/** Stops a sound (null name: every sound) in a category (null: every category). */
public class ClientboundStopSoundPacket implements Packet<Object> {

    private final ResourceLocation name;
    private final SoundSource source;

    public ClientboundStopSoundPacket(ResourceLocation name, SoundSource source) {
        this.name = name;
        this.source = source;
    }

    public ResourceLocation name() {
        return name;
    }

    public SoundSource source() {
        return source;
    }

    /** e.g. "stop sound curator:chase (master)". */
    @Override
    public String toString() {
        return "stop sound " + (name == null ? "all" : name) + " (" + (source == null ? "all" : source.m_12676_()) + ")";
    }
}
