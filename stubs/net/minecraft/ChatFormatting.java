// Stand-in for Minecraft's ChatFormatting (the game is not available here).
package net.minecraft;

/** Text colours and styles. */
public enum ChatFormatting {
    GRAY, YELLOW, ITALIC
}
