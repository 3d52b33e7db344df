// Stand-in for Forge's PlayerSleepInBedEvent: a player tries to sleep; a problem set here refuses it.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

public class PlayerSleepInBedEvent extends PlayerEvent {

    private Player.BedSleepingProblem result;

    public PlayerSleepInBedEvent(Player player) {
        super(player);
    }

    public void setResult(Player.BedSleepingProblem problem) {
        result = problem;
    }

    /** The problem a listener set, or null when the player may sleep. */
    public @Nullable Player.BedSleepingProblem getResultStatus() {
        return result;
    }
}
