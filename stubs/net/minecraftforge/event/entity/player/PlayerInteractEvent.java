// Stand-in for Forge's PlayerInteractEvent: a player right-clicks a block or an entity with a
// hand; canceling stops the interaction.
package net.minecraftforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class PlayerInteractEvent extends PlayerEvent {

    private final InteractionHand hand;

    protected PlayerInteractEvent(Player player, InteractionHand hand) {
        super(player);
        this.hand = hand;
    }

    /**
     * Unlike Forge, this stub has no getItemStack, getFace or getSide.
     */
    public InteractionHand getHand() {
        return hand;
    }

    /** The player's level. */
    public Level getLevel() {
        return getEntity().m_9236_();
    }

    public static class RightClickBlock extends PlayerInteractEvent {

        private final BlockPos pos;

        public RightClickBlock(Player player, InteractionHand hand, BlockPos pos) {
            super(player, hand);
            this.pos = pos;
        }

        public BlockPos getPos() {
            return pos;
        }
    }

    public static class EntityInteract extends PlayerInteractEvent {

        private final Entity target;

        public EntityInteract(Player player, InteractionHand hand, Entity target) {
            super(player, hand);
            this.target = target;
        }

        public Entity getTarget() {
            return target;
        }
    }

    /** Interaction with a particular spot (part) of an entity; posted before EntityInteract. */
    public static class EntityInteractSpecific extends PlayerInteractEvent {

        /**
         * Forge's EntityInteractSpecific also gives the clicked spot relative to the target
         * (getLocalPos); this stub keeps only the target.
         */
        private final Entity target;

        public EntityInteractSpecific(Player player, InteractionHand hand, Entity target) {
            super(player, hand);
            this.target = target;
        }

        public Entity getTarget() {
            return target;
        }
    }
}
