// Stand-in for Minecraft's TextureManager (the game is not available here): textures registered
// over an id replace the one from the resources until released; each change is reported.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.host.HostLog;

public class TextureManager {

    private final Map<ResourceLocation, AbstractTexture> registered = new HashMap<>();

    /** register */
    public void m_118495_(ResourceLocation id, AbstractTexture texture) {
        registered.put(id, texture);
        HostLog.line("fog", Minecraft.m_91087_().who(), "texture " + id + " is now a " + texture.describe());
    }

    /** release: the id goes back to the texture from the resources. */
    public void m_118513_(ResourceLocation id) {
        if (registered.remove(id) != null) {
            HostLog.line("fog", Minecraft.m_91087_().who(), "texture " + id + " restored");
        }
    }
}
