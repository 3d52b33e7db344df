// Stand-in for Forge's PlayerWakeUpEvent: a sleeping player wakes up.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;

public class PlayerWakeUpEvent extends PlayerEvent {

    private final boolean wakeImmediately;

    public PlayerWakeUpEvent(Player player, boolean wakeImmediately) {
        super(player);
        this.wakeImmediately = wakeImmediately;
    }

    /** True when woken at once (e.g. the bed was broken), false after a full night's sleep. */
    public boolean wakeImmediately() {
        return wakeImmediately;
    }
}
