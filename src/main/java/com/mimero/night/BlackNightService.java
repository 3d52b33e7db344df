package com.mimero.night;

import com.mimero.config.BlackNightConfig;
import com.mimero.core.ObserverDebug;
import com.mimero.engine.EventContext;
import com.mimero.entity.mob.Mimic;
import com.mimero.entity.mob.Observer;
import com.mimero.net.BlackNightPacket;
import com.mimero.net.ObserverNetwork;

import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * The service side of the Black Night: tracks which players are under it, decides what it
 * blanks for them, and drives each covered player's visit and break-in.
 */
public final class BlackNightService {

    /** One in-game day, in ticks. */
    private static final long DAY = 24000L;

    private final BlackNightConfig config;
    private final Visitor visitor;
    private final BreakIn breakIn;

    /** Players the Night covers, mapped to the game tick at which it ends. */
    private final Map<UUID, Long> under = new ConcurrentHashMap<>();

    public BlackNightService(BlackNightConfig config, Visitor visitor, BreakIn breakIn) {
        this.config = Objects.requireNonNull(config, "config");
        this.visitor = Objects.requireNonNull(visitor, "visitor");
        this.breakIn = Objects.requireNonNull(breakIn, "breakIn");
    }

    /**
     * Advances each covered player's visit and, once the visitor has arrived, the break-in;
     * ends the Night early if the visitor is no longer there before it has broken in (a player
     * it broke in on, or let go, keeps the Night until dawn), and drops the visit state of
     * players whose Night is over. Called once per level tick.
     */
    public void tickVisits(ServerLevel level) {
        // Compared against the absolute end tick that begin stored from the same clock.
        long gameTime = level.m_46467_();
        // Only players in this level are visited. A covered player elsewhere keeps their entry
        // until ticked there or checked by isUnder.
        for (ServerPlayer player : level.m_6907_()) {
            Long ends = under.get(player.m_20148_());
            if (ends == null || gameTime >= ends) {
                // Not covered, or the Night has reached dawn: the visit's state goes with it.
                under.remove(player.m_20148_());
                visitor.forget(player);
                breakIn.forget(player);
                continue;
            }
            // Once it has broken in, the visitor is no longer ticked and the break-in drives what
            // follows.
            if (!breakIn.hasEntered(player)) visitor.tick(player, gameTime);

            // Nothing to break in from until the visitor has arrived.
            long arrived = visitor.arrivedAt(player);
            // A negative arrival tick means the visitor has not arrived yet.
            if (arrived < 0) continue;
            if (!breakIn.hasEntered(player) && !breakIn.hasFinished(player) && !visitor.stillThere(player)) {
                ObserverDebug.log("black_night: it is no longer there for {} — letting the world back",
                        player.m_36316_().getName());
                endNow(player);
                continue;
            }
            // Time since arrival: arrived at tick 1000 and now 1300 gives 300.
            breakIn.tick(player, gameTime - arrived, visitor.openingFor(player));
        }
    }

    /**
     * Ends the player's Night at once: drops their visit state and sends a one-tick Night so
     * the client lets go of it.
     */
    private void endNow(ServerPlayer player) {
        under.remove(player.m_20148_());
        visitor.forget(player);
        breakIn.forget(player);
        // A one-tick Night runs out on the client almost at once, instead of holding until dawn.
        ObserverNetwork.sendTo(player, new BlackNightPacket(1, config.sight()));
    }

    /**
     * Begins the Night for the context's player if it is enabled, it is night and enough of
     * the night remains. Returns whether it began; otherwise notes why not.
     */
    public boolean begin(EventContext ctx) {
        if (!config.enabled()) {
            ctx.note("the black night is disabled in the server config");
            return false;
        }
        ServerPlayer player = ctx.player();
        ServerLevel level = player.m_284548_();
        String name = player.m_36316_().getName();

        // Server-authoritative: the time of day is the server's word to give.
        if (!level.m_46462_()) {
            // The remainder by DAY is the tick within the current day.
            ObserverDebug.log("black_night: not night for {} (day time {})", name, level.m_46468_() % DAY);
            ctx.note("it is daytime — the black night needs night");
            return false;
        }
        int ticks = ticksToDawn(level);
        if (ticks < config.minimumTicks()) {
            ObserverDebug.log("black_night: only {} ticks of night left for {}, needs {}",
                    ticks, name, config.minimumTicks());
            ctx.note("not enough night left (" + ticks + " ticks, needs " + config.minimumTicks() + ")");
            return false;
        }
        // Stored as an absolute end tick, so nothing has to count down. A player who leaves and
        // comes back still has the same dawn.
        under.put(player.m_20148_(), level.m_46467_() + ticks);
        ObserverNetwork.sendTo(player, new BlackNightPacket(ticks, config.sight()));
        ObserverDebug.log("black_night: begun for {} — {} ticks to dawn, sight {} blocks", name, ticks, config.sight());
        return true;
    }

    /** Whether the Night still covers this player — past dawn it has already ended on its own. */
    public boolean isUnder(Player player) {
        Long ends = under.get(player.m_20148_());
        if (ends == null) return false;
        // Entries past dawn are dropped here as well as in tickVisits, whichever sees them first.
        if (player.m_9236_().m_46467_() >= ends) {
            under.remove(player.m_20148_());
            return false;
        }
        return true;
    }

    /**
     * Whether the Night stands between this player and {@code target} — always while the
     * player is under it, except toward an Observer.
     */
    public boolean blanks(Player player, Entity target) {
        // Observers stay reachable, so a covered player can still interact with and attack them.
        return isUnder(player) && !(target instanceof Observer);
    }

    /**
     * Puts a player who has come back into the world back under the Night: the server still
     * holds its end, so the client is told how many ticks remain until dawn.
     */
    public void resume(ServerPlayer player) {
        Long ends = under.get(player.m_20148_());
        if (ends == null) return;
        // Negative or zero when the player comes back after dawn.
        long left = ends - player.m_9236_().m_46467_();
        if (left <= 0) {
            under.remove(player.m_20148_());
            return;
        }
        // The cast cannot overflow: begin stores an end less than one day ahead, so left is below
        // 24000.
        ObserverNetwork.sendTo(player, new BlackNightPacket((int) left, config.sight()));
        ObserverDebug.log("black_night: {} came back into it — {} ticks still to dawn",
                player.m_36316_().getName(), left);
    }

    private int ticksToDawn(Level level) {
        long time = level.m_46468_() % DAY;
        // Adding DAY keeps the value non-negative before the remainder. With dawnTick 23000 and
        // time 13000 this gives 10000. At time 23500 it gives 23500, and at exactly dawnTick it
        // gives 0.
        return (int) ((config.dawnTick() - time + DAY) % DAY);
    }

    /**
     * Whether this entity is held still by the Night: anything other than a player, an
     * Observer or a Mimic that stands near a covered player.
     */
    public boolean frozen(Entity entity) {
        // Players, Observers and Mimics always keep moving.
        if (entity instanceof Player || entity instanceof Observer || entity instanceof Mimic) return false;
        return emptiedAwayFrom(entity);
    }

    /**
     * Whether this entity is within the configured empty radius of a player under the Night.
     * Shared by {@link #frozen} and the spawn check. Distance only, not line of sight.
     */
    public boolean emptiedAwayFrom(Entity entity) {
        // Quick exit when nobody is covered, which every entity tick and monster join otherwise
        // pays for.
        if (under.isEmpty()) return false;
        // Widened to double before squaring so a large radius cannot overflow int. A radius of 16
        // compares against 256, avoiding a square root.
        double radiusSq = (double) config.emptyRadius() * config.emptyRadius();
        for (Player player : entity.m_9236_().m_6907_()) {
            // The cheap distance test runs first. isUnder may also drop an expired entry as a side
            // effect.
            if (player.m_20280_(entity) > radiusSq || !isUnder(player)) continue;
            return true;
        }
        return false;
    }

    /** Ends every Night. */
    public void clearSession() {
        under.clear();
        visitor.clearSession();
    }
}
