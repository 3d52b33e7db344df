// Stand-in for Minecraft's PlayerInfo (the game is not available here): a tab list entry; every
// player here wears the default skin for their UUID.
package net.minecraft.client.multiplayer;

import java.util.UUID;

import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.resources.ResourceLocation;

public class PlayerInfo {

    private final UUID id;

    public PlayerInfo(UUID id) {
        this.id = id;
    }

    /** getModelName */
    public String m_105336_() {
        return DefaultPlayerSkin.model(id);
    }

    /** getSkinLocation */
    public ResourceLocation m_105337_() {
        return DefaultPlayerSkin.m_118627_(id);
    }
}
