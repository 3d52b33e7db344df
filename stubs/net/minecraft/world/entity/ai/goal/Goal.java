// Stand-in for Minecraft's Goal (the game is not available here).
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

/** One thing a mob may do; the goal selector starts, ticks and stops it. */
public abstract class Goal {

    private final EnumSet<Flag> flags = EnumSet.noneOf(Flag.class);

    /** May it start now (canUse). */
    public abstract boolean m_8036_();

    /** May it keep running (canContinueToUse). */
    public boolean m_8045_() {
        return m_8036_();
    }

    /** Start. */
    public void m_8056_() {
    }

    /** Stop. */
    public void m_8041_() {
    }

    /** One tick while running. */
    public void m_8037_() {
    }

    /** Wants a tick every game tick (requiresUpdateEveryTick); every running goal gets one here. */
    public boolean m_183429_() {
        return false;
    }

    /** The controls it takes while running (setFlags). */
    public void m_7021_(EnumSet<Flag> flags) {
        this.flags.clear();
        this.flags.addAll(flags);
    }

    public EnumSet<Flag> m_7684_() {
        return flags;
    }

    public enum Flag {
        MOVE,
        LOOK,
        JUMP,
        TARGET
    }
}
