package com.mimero.hunt;

import com.mimero.core.ObserverDebug;
import com.mimero.entity.mob.Observer;
import com.mimero.entity.mob.ObserverPose;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.protocol.game.ClientboundStopSoundPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.player.Player;

/**
 * A timed chase of one player by an Observer.
 *
 * <p>It stands still for a while, then pursues. If the player gets out of sight it
 * does not give up immediately — it heads for the last place it saw them and only
 * stops after {@code searchTicks} of no contact.
 */
public final class Hunt {

    /**
     * Compared squared below: 2.6 * 2.6 = 6.76.
     */
    private static final double CAUGHT_REACH = 2.6;

    private final int searchTicks;
    private final double speed;
    private final double damage;
    private final int attackIntervalTicks;
    private final Supplier<SoundEvent> music;
    // length of the drone loop in ticks; it is restarted a little before this
    private static final int DRONE_TICKS = 720;
    // the custom damage type dealt by its strikes
    private static final ResourceKey<DamageType> ARCHIVED =
        ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("curator", "archived"));
    private int sinceMusic;
    private int standTicks;
    private int chaseTicks;
    private int blindTicks;
    private int attackCooldown;
    // 0 or less: unbounded, it kills. > 0: it stops once it has dealt this much damage
    private double budget;
    private final ObserverPose opening;
    private boolean spent;
    private BlockPos lastSeen;
    private boolean begun;
    // held between ticks so stop() can end the drone for this player
    private Player quarry;

    /**
     * Built with the pacing, damage, music and opening pose {@link HuntService} chose
     * for this hunt.
     */
    public Hunt(int standTicks, int chaseTicks, int searchTicks, double speed, double damage,
                int attackIntervalTicks, Supplier<SoundEvent> music, ObserverPose opening, double budget) {
        this.standTicks = standTicks;
        this.chaseTicks = chaseTicks;
        this.searchTicks = searchTicks;
        this.speed = speed;
        this.damage = damage;
        this.attackIntervalTicks = attackIntervalTicks;
        this.music = music;
        this.opening = opening;
        this.budget = budget;
    }

    /** @return true once the encounter should end and the Observer be cleared. */
    public boolean tick(Observer observer, Player player) {
        // Refreshed every tick so stop() ends the drone for the player most recently passed in.
        this.quarry = player;
        if (!begun) {
            begun = true;
            music(player, true);
            observer.setPoseState(opening);
        }
        // The cooldown runs during the stand phase too, so a first strike is never held back by
        // it.
        if (attackCooldown > 0) attackCooldown--;

        // restart the drone shortly before the loop would run out
        sinceMusic++;
        // The first restart comes 710 ticks after the opening start, then every 710 ticks, 10
        // before each 720-tick loop ends.
        if (sinceMusic >= DRONE_TICKS - 10) {
            sinceMusic = 0;
            music(player, true);
        }

        // The drone is stopped here because returning true ends the encounter without another call
        // to stop().
        if (!player.m_6084_() || player.m_21224_()) {
            stop();
            return true;
        }
        // spent is set inside strike(), so a budget used up on this tick ends the hunt even when
        // run() reports nothing.
        return run(observer, player) || spent;
    }

    /** Stop the drone. Safe to call even when the encounter ended another way. */
    public void stop() {
        // Without the begun check a stop packet could go to a player who never heard the drone
        // start.
        if (begun && quarry != null) music(quarry, false);
    }

    /**
     * The damage type is looked up from the level's registry on every strike.
     */
    private static DamageSource archived(Observer observer) {
        Holder<DamageType> type = observer.m_9236_().m_9598_().m_175515_(Registries.f_268580_)
            .m_246971_(ARCHIVED);
        return new DamageSource(type, observer);
    }

    // only a server player has a connection to send the sound to
    private void music(Player player, boolean start) {
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return;
        }
        if (start) {
            serverPlayer.m_6330_(music.get(), SoundSource.MASTER, 1f, 1f);
        } else {
            // stop in the same category the sound was started in
            serverPlayer.f_8906_.m_9829_(new ClientboundStopSoundPacket(
                music.get().m_11660_(), SoundSource.MASTER));
        }
    }

    /**
     * Returns true when the hunt should end.
     */
    private boolean run(Observer observer, Player player) {
        // the tense beat — whatever pose it spawned with holds, facing the
        // player, then it starts to move
        if (standTicks > 0) {
            standTicks--;
            watch(observer, player);
            // The switch to stalking happens on the last still tick; movement starts on the next
            // one.
            if (standTicks == 0) {
                observer.setPoseState(ObserverPose.STALKING);
                ObserverDebug.log("chase: it begins to move — sees {}: {} (its eyes at y={})",
                    player.m_36316_().getName(), observer.m_142582_(player),
                    String.format("%.1f", observer.m_20188_()));
            }
            return false;
        }
        // close enough to catch, whether or not it can path that precisely
        if (observer.m_20280_(player) <= CAUGHT_REACH * CAUGHT_REACH) {
            strike(observer, player);
        }
        // Counts only after the stand phase; a chaseTicks of 1 or less ends the hunt on the first
        // chase tick.
        if (--chaseTicks <= 0) return true;
        return pursue(observer, player);
    }

    /**
     * Keep after the player while it can see them, and after the last place it saw
     * them otherwise. It only gives up after {@link #searchTicks} of not seeing them.
     */
    private boolean pursue(Observer observer, Player player) {
        if (observer.m_142582_(player)) {
            lastSeen = player.m_20183_();
            blindTicks = 0;
            watch(observer, player);
            observer.m_21573_().m_5624_(player, speed);
            return false;
        }
        // A searchTicks of 1 or less gives up on the first tick without sight.
        if (++blindTicks >= searchTicks) {
            ObserverDebug.log("chase: it lost {} and gave up", player.m_36316_().getName());
            return true;
        }
        // Null when the player has never been in sight since the stand phase ended; it then holds
        // its place.
        if (lastSeen != null) {
            // Looks one block above the remembered feet position and walks to that block's centre.
            observer.m_21563_().m_24946_(lastSeen.m_123341_() + 0.5, lastSeen.m_123342_() + 1.0, lastSeen.m_123343_() + 0.5);
            observer.m_21573_().m_26519_(lastSeen.m_123341_() + 0.5, lastSeen.m_123342_(), lastSeen.m_123343_() + 0.5, speed);
        }
        return false;
    }

    /**
     * Strike the player with the "caught" gesture, at most once per attack interval.
     */
    private void strike(Observer observer, Player player) {
        if (attackCooldown > 0) return;
        // Set before the blow so the interval counts from this strike.
        attackCooldown = attackIntervalTicks;
        observer.triggerAnim("gestures", "caught");
        // with a budget, never deal more than what's left of it; unbounded takes the full blow
        double blow = budget > 0 ? Math.min(damage, budget) : damage;
        player.m_6469_(archived(observer), (float) blow);
        ObserverDebug.log("chase: it reached {} and struck for {} ({} health left)",
            player.m_36316_().getName(), blow, String.format("%.1f", player.m_21223_()));
        // An unbounded hunt never touches the budget and is never spent.
        if (budget <= 0) return;
        budget -= blow;
        if (budget <= 0) {
            // the budget is used up — end the hunt
            spent = true;
            stop();
            ObserverDebug.log("chase: it had taken what it came for and stopped");
        }
    }

    private static void watch(Observer observer, Player player) {
        // turn only the head toward the player, not the body
        observer.m_21563_().m_24960_(player, 30f, 30f);
    }
}
