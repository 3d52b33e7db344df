// Stand-in for Minecraft's GoalSelector (the game is not available here).
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Goals by priority (lower first). Each tick: running goals that can't continue stop; idle goals
 * that can start do, taking their flags from running goals of a later priority; running goals tick.
 */
public class GoalSelector {

    private final List<Entry> goals = new ArrayList<>();
    private final Map<Goal.Flag, Entry> holders = new EnumMap<>(Goal.Flag.class);

    public void m_25352_(int priority, Goal goal) {
        goals.add(new Entry(priority, goal));
        goals.sort((a, b) -> Integer.compare(a.priority, b.priority));
    }

    /**
     * Unlike the game's selector, no control flags can be disabled here, so a running goal stops
     * only when it can't continue.
     */
    public void tick() {
        for (Entry entry : goals) {
            if (entry.running && !entry.goal.m_8045_()) {
                stop(entry);
            }
        }
        for (Entry entry : goals) {
            if (!entry.running && canTakeFlags(entry) && entry.goal.m_8036_()) {
                for (Goal.Flag flag : entry.goal.m_7684_()) {
                    Entry holder = holders.get(flag);
                    if (holder != null) {
                        stop(holder);
                    }
                    holders.put(flag, entry);
                }
                entry.running = true;
                entry.goal.m_8056_();
            }
        }
        for (Entry entry : goals) {
            if (entry.running) {
                entry.goal.m_8037_();
            }
        }
    }

    private boolean canTakeFlags(Entry entry) {
        for (Goal.Flag flag : entry.goal.m_7684_()) {
            Entry holder = holders.get(flag);
            // A flag passes only from a holder of strictly later priority; unlike the game, the
            // holder's isInterruptable is not checked here.
            if (holder != null && holder.priority <= entry.priority) {
                return false;
            }
        }
        return true;
    }

    private void stop(Entry entry) {
        if (!entry.running) {
            return;
        }
        entry.running = false;
        holders.values().removeIf(holder -> holder == entry);
        entry.goal.m_8041_();
    }

    private static final class Entry {
        final int priority;
        final Goal goal;
        boolean running;

        Entry(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }
    }
}
