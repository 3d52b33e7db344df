// Stand-in for Minecraft's ToastComponent (the game is not available here): each toast added is
// kept and reported.
package net.minecraft.client.gui.components.toasts;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraftforge.host.HostLog;

public class ToastComponent {

    private final List<Toast> shown = new ArrayList<>();

    /** addToast */
    public void m_94922_(Toast toast) {
        shown.add(toast);
        HostLog.line("toast", Minecraft.m_91087_().who(), toast.text());
    }

    public List<Toast> shown() {
        return List.copyOf(shown);
    }
}
