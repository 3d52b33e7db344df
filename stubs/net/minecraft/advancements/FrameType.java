// Stand-in for Minecraft's advancement FrameType (the game is not available here).
package net.minecraft.advancements;

public enum FrameType {
    TASK, CHALLENGE, GOAL
}
