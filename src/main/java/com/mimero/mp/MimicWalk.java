package com.mimero.mp;

import com.mimero.config.MimicConfig;
import com.mimero.core.ObserverDebug;
import com.mimero.core.Surfaces;
import com.mimero.entity.mob.Mimic;

import java.util.Objects;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * One mimic walking, shown to the viewer and nobody else, until its time runs
 * out, its way is blocked, the viewer comes close or it goes too far, or the
 * real player it copies comes near.
 */
final class MimicWalk implements OneSidedShow {

    /** Ticks between position updates sent to the viewer. */
    private static final int UPDATE_INTERVAL = 3;

    /** Most it will step up, and drop down, in one step. */
    private static final double STEP_UP = 1.0;
    private static final double MAX_DROP = 3.0;

    /** The farthest the horizon can be. */
    private static final double OUT_OF_SIGHT = 128.0;

    /** The horizon as a multiple of the starting distance from the viewer. */
    private static final double HORIZON_FACTOR = 2.0;

    /** How far, in degrees, left or right of its heading it will turn to find a way, tried in turn. */
    private static final int[] TURNS = {0, 18, -18, 36, -36, 55, -55};

    private final ServerPlayer viewer;
    private final ServerLevel level;
    private final Mimic puppet;
    private final OneSidedEntity shown;
    private final MimicGait gait;
    private final MimicConfig config;
    @Nullable private final UUID subject;
    /** Distance from the viewer past which the walk ends, fixed at the start. */
    private final double horizon;

    private Vec3 at;
    private float facing;
    private int ticksLeft;
    private int sinceUpdate;

    private String reason = "unknown";

    MimicWalk(ServerPlayer viewer, Mimic puppet, MimicRoute route, MimicConfig config, @Nullable UUID subject) {
        this.viewer = Objects.requireNonNull(viewer, "viewer");
        this.level = viewer.m_284548_();
        this.puppet = Objects.requireNonNull(puppet, "puppet");
        this.shown = new OneSidedEntity(viewer, puppet);
        this.config = Objects.requireNonNull(config, "config");
        this.gait = new MimicGait(Objects.requireNonNull(route, "route").yaw(), config.walkSpeed(), viewer.m_217043_());
        this.subject = subject;
        this.at = route.start();
        this.facing = route.yaw();
        this.ticksLeft = config.walkTicks();
        // For example, a start 30 blocks out gives a horizon of 60. A start 70 out gives 128.
        this.horizon = Math.min(OUT_OF_SIGHT, viewer.m_20182_().m_82554_(route.start()) * HORIZON_FACTOR);
    }

    @Override
    public ServerPlayer viewer() {
        return viewer;
    }

    void begin(String name) {
        puppet.setWho(name);
        // The head yaw comes from the gait at tick 0.
        shown.showAt(at, facing, gait.headYaw());
        ObserverDebug.log("mimic: '{}' walking at {} for {} only, {} blocks out, {}t",
                name, at, viewer.m_36316_().getName(),
                Math.round(viewer.m_20182_().m_82554_(at)), ticksLeft);
    }

    @Override
    public boolean tick() {
        // Returning true means the show is over. The reason given is what end() logs.
        if (viewer.m_9232_() || viewer.m_284548_() != level) return over("the viewer left");
        // Decremented first, so walkTicks = 100 ends on the 100th tick after 99 moves. Zero or
        // less ends on the first tick.
        if (--ticksLeft <= 0) return over("its time was up");

        gait.advance();
        // While standing, no step is taken, but the distance checks below still run.
        if (!gait.standing() && !step()) return over("the way ran out");

        double away = viewer.m_20182_().m_82554_(at);
        if (away < config.vanishDistance()) return over("they got close");
        if (away > horizon) return over("it walked out of sight");
        // Only the real player's distance to the viewer is checked here, not their distance to the
        // mimic.
        if (realOneIsNear()) return over("the real one came back");

        // Moves are sent on every third tick, so the viewer sees it jump in steps of up to three
        // ticks' travel.
        if (++sinceUpdate >= UPDATE_INTERVAL) {
            sinceUpdate = 0;
            shown.moveTo(at, facing, gait.headYaw());
        }
        return false;
    }

    /**
     * One step along the heading, turning aside if needed, onto ground no more
     * than a step up or a drop down and standable.
     */
    private boolean step() {
        // Each step starts again from the gait's heading, so a turn taken to get round something
        // does not carry over to the next step.
        float bearing = gait.heading();
        double speed = gait.speed();

        // The first turn that fits wins. A straight step is always preferred.
        for (int turn : TURNS) {
            float yaw = bearing + turn;
            Vec3 next = at.m_82549_(MimicRoute.fromYaw(yaw).m_82490_(speed));
            double ground = Surfaces.groundY(level, Mth.m_14107_(next.f_82479_), Mth.m_14107_(next.f_82481_));
            // Heights are measured from the current spot. A rise of more than 1 or a drop of more
            // than 3 is refused.
            if (ground - at.f_82480_ > STEP_UP || at.f_82480_ - ground > MAX_DROP) continue;
            Vec3 stood = new Vec3(next.f_82479_, ground, next.f_82481_);
            if (!MimicRoute.standable(level, stood)) continue;
            this.at = stood;
            this.facing = yaw;
            return true;
        }
        return false;
    }

    @Override
    public void end() {
        shown.hide();
        ObserverDebug.log("mimic: gone for {} — {} ({} blocks from them)",
                viewer.m_36316_().getName(), reason,
                Math.round(viewer.m_20182_().m_82554_(at)));
    }

    private boolean over(String why) {
        // If end() runs without this, for example when the stage is cleared, the log says
        // "unknown".
        this.reason = why;
        return true;
    }

    /** Whether the real player being copied is online, in this level and within the separation distance of the viewer. */
    private boolean realOneIsNear() {
        if (subject == null) return false;
        ServerPlayer real = level.m_7654_().m_6846_().m_11259_(subject);
        // The level is fixed at the start. tick() has already ended the walk if the viewer left
        // it.
        return real != null && real.m_9236_() == level && real.m_20280_(viewer) < square(config.separation());
    }

    private static double square(double value) {
        return value * value;
    }
}
