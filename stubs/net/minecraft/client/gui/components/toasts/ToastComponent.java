// Stand-in for Minecraft's ToastComponent (the game is not available here): each toast added is
// reported.
package net.minecraft.client.gui.components.toasts;

import net.minecraft.client.Minecraft;
import net.minecraftforge.host.HostLog;

public class ToastComponent {

    /** addToast */
    public void m_94922_(Toast toast) {
        HostLog.line("toast", Minecraft.m_91087_().who(), toast.text());
    }
}
