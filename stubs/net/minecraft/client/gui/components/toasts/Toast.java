// Stand-in for Minecraft's Toast (the game is not available here): a pop-up that says one line.
package net.minecraft.client.gui.components.toasts;

public interface Toast {

    /** What the toast shows, as one line. */
    String text();
}
