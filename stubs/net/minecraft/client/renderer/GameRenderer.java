// Stand-in for Minecraft's GameRenderer (the game is not available here): holds which post effect
// (full-screen shader) is on, and reports each change.
package net.minecraft.client.renderer;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.host.HostLog;

import org.jetbrains.annotations.Nullable;

public class GameRenderer {

    @Nullable
    private ResourceLocation postEffect;

    /** loadEffect */
    public void m_109128_(ResourceLocation effect) {
        postEffect = effect;
        HostLog.line("fog", Minecraft.m_91087_().who(), "post effect " + effect);
    }

    /** shutdownEffect */
    public void m_109086_() {
        if (postEffect != null) {
            HostLog.line("fog", Minecraft.m_91087_().who(), "post effect " + postEffect + " off");
        }
        postEffect = null;
    }
}
