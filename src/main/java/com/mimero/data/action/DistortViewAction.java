/*
 * Sends the client a packet naming a view distortion and how many ticks it lasts. The codec maps
 * the distortion to and from a lower-case name, and in development builds run also logs which
 * distortion went to which player.
 */
package com.mimero.data.action;

import com.mimero.core.ObserverDebug;
import com.mimero.engine.EventContext;
import com.mimero.net.DistortViewPacket;
import com.mimero.net.ObserverNetwork;
import com.mimero.view.ViewDistortion;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Locale;

import net.minecraft.resources.ResourceLocation;

/**
 * Distort the player's view for a number of ticks.
 *
 * <p>The distortion itself is rendered on the client; here only a packet naming it is sent.
 */
public record DistortViewAction(ViewDistortion distortion, int ticks) implements EventAction {

    public static final ResourceLocation TYPE = new ResourceLocation("curator", "distort_view");

    /**
     * The distortion field is required, while ticks falls back to 200 when absent.
     */
    public static final Codec<DistortViewAction> CODEC = RecordCodecBuilder.create(instance -> instance
            .group(Codec.STRING.xmap(DistortViewAction::byName, DistortViewAction::nameOf)
                            .fieldOf("distortion")
                            .forGetter(DistortViewAction::distortion),
                    Codec.INT.optionalFieldOf("ticks", 200).forGetter(DistortViewAction::ticks))
            .apply(instance, DistortViewAction::new));

    static void register() {
        EventActions.register(TYPE, CODEC);
    }

    @Override
    public ResourceLocation type() {
        return TYPE;
    }

    @Override
    public void run(EventContext ctx) {
        // Only the packet is sent; this action changes no server state.
        ObserverNetwork.sendTo(ctx.player(), new DistortViewPacket(distortion, ticks));
        ObserverDebug.log(
                "distort_view: {} for {} ({} ticks)",
                nameOf(distortion),
                ctx.player().m_36316_().getName(),
                ticks);
    }

    /**
     * Upper-casing uses the root locale, so a data name like a_b matches the constant A_B whatever
     * the system locale is. Enum.valueOf throws IllegalArgumentException for a name with no
     * matching constant.
     */
    private static ViewDistortion byName(String name) {
        return ViewDistortion.valueOf(name.toUpperCase(Locale.ROOT));
    }

    private static String nameOf(ViewDistortion distortion) {
        return distortion.name().toLowerCase(Locale.ROOT);
    }
}
