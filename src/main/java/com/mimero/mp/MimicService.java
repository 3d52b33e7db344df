package com.mimero.mp;

import com.mimero.config.MimicConfig;
import com.mimero.core.ObserverDebug;
import com.mimero.engine.EventContext;
import com.mimero.entity.mob.Mimic;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;

import org.jetbrains.annotations.Nullable;

/**
 * Puts mimics on the stage, each shown to one viewer only.
 */
public final class MimicService {

    private final MimicConfig config;
    private final Supplier<EntityType<Mimic>> mimicType;
    private final OneSidedStage stage;

    public MimicService(MimicConfig config, Supplier<EntityType<Mimic>> mimicType, OneSidedStage stage) {
        this.config = Objects.requireNonNull(config, "config");
        this.mimicType = Objects.requireNonNull(mimicType, "mimicType");
        this.stage = Objects.requireNonNull(stage, "stage");
    }

    /**
     * Send a mimic of {@code subject} walking in front of {@code ctx}'s player.
     *
     * @return false when mimics are disabled, something is already being shown
     *         to this viewer, there is nobody to copy, or no route was found
     */
    public boolean begin(EventContext ctx, MimicSubject subject) {
        // The checks run in this order, so a viewer already being shown something costs no route
        // search.
        if (!config.enabled()) return false;

        ServerPlayer viewer = ctx.player();
        if (stage.isShowingFor(viewer)) {
            ObserverDebug.log("mimic: something is already being shown to {}", viewer.m_36316_().getName());
            return false;
        }

        Worn worn = wear(viewer, subject, ctx.random());
        if (worn == null) {
            ObserverDebug.log("mimic: nobody far enough away to copy for {}", viewer.m_36316_().getName());
            return false;
        }

        Optional<MimicRoute> route = MimicRoute.plan(viewer, config, ctx.random());
        if (route.isEmpty()) return false;

        return start(viewer, worn, route.get());
    }

    /**
     * The name shown over the mimic, and the UUID of the real player it copies,
     * if any.
     */
    private record Worn(String name, @Nullable UUID original) {
    }

    @Nullable
    private Worn wear(ServerPlayer viewer, MimicSubject subject, RandomSource random) {
        return switch (subject) {
            // SELF and STRANGER carry no UUID, so their walks are never ended by a real player
            // coming near.
            case SELF -> new Worn(viewer.m_36316_().getName(), null);
            case ANOTHER -> {
                ServerPlayer other = elsewhere(viewer, random);
                yield other == null ? null : new Worn(other.m_36316_().getName(), other.m_20148_());
            }
            // This may be an empty name when every name in NAMES is online.
            case STRANGER -> new Worn(FakePresence.nameOfNobody(viewer, random), null);
        };
    }

    private boolean start(ServerPlayer viewer, Worn worn, MimicRoute route) {
        Mimic puppet = mimicType.get().m_20615_(viewer.m_284548_());
        // If the entity cannot be made, nothing is added and the walk never starts.
        if (puppet == null) return false;

        MimicWalk walk = new MimicWalk(viewer, puppet, route, config, worn.original());
        // The mimic is shown before it is added, so it is visible before the stage first ticks it.
        walk.begin(worn.name());
        stage.add(walk);
        return true;
    }

    /**
     * A random online player other than the viewer who is in another level or
     * at least the configured separation away.
     */
    @Nullable
    private ServerPlayer elsewhere(ServerPlayer viewer, RandomSource random) {
        List<ServerPlayer> candidates = new ArrayList<>();
        double separation = config.separation();
        for (ServerPlayer other : viewer.f_8924_.m_6846_().m_11314_()) {
            if (other == viewer) continue;
            // Squared on both sides. A player in another level always qualifies, whatever the
            // distance.
            if (other.m_9236_() == viewer.m_9236_() && other.m_20280_(viewer) < separation * separation) continue;
            candidates.add(other);
        }
        if (candidates.isEmpty()) return null;
        return candidates.get(random.m_188503_(candidates.size()));
    }
}
