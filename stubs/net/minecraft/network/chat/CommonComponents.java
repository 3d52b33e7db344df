// Stand-in for Minecraft's CommonComponents (shared button texts; the game is not available here).
package net.minecraft.network.chat;

public final class CommonComponents {

    /** The "Done" button's text. */
    public static final Component f_130655_ = Component.m_237115_("gui.done");

    private CommonComponents() {
    }
}
