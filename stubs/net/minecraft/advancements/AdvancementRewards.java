// Stand-in for Minecraft's AdvancementRewards (the game is not available here).
package net.minecraft.advancements;

/** What an advancement gives; the mod only uses the empty one. */
public final class AdvancementRewards {

    /** No rewards. */
    public static final AdvancementRewards f_9978_ = new AdvancementRewards();

    private AdvancementRewards() {}
}
