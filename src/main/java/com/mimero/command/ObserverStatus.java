package com.mimero.command;

import com.mimero.engine.EventContext;
import com.mimero.engine.EventEngine;
import com.mimero.profile.GalleryMemory;
import com.mimero.profile.HabitKind;
import com.mimero.profile.HabitMemory;
import com.mimero.profile.ObserverProfile;
import com.mimero.profile.ProfileFlag;
import com.mimero.profile.ProfileMetric;
import com.mimero.stage.Stage;

import java.util.List;
import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * Renders a player's full internal state -- stage, flags, metrics, eligible behaviours. Pure text;
 * the command dispatches it however it likes.
 */
public final class ObserverStatus {

	private ObserverStatus() {
	}

	public static Component report(EventContext ctx, EventEngine engine) {
		ObserverProfile p = ctx.profile();
		Stage stage = p.stage();
		StringBuilder sb = new StringBuilder("Observer status\n");
		// The denominator is values().length - 1, so with twelve stages it prints "/11".
		sb.append("Stage: ").append(stage.name()).append(" (").append(stage.index()).append('/')
				.append(Stage.values().length - 1).append(")\n");
		sb.append("Flags:");
		for (ProfileFlag f : ProfileFlag.values()) {
			sb.append(' ').append(f.name()).append('=').append(p.flag(f));
		}
		sb.append("\nMetrics:");
		for (ProfileMetric m : ProfileMetric.values()) {
			// Locale.ROOT keeps a dot as the decimal separator whatever the server locale is. One
			// decimal place is kept, e.g. 3.14159 prints as 3.1.
			sb.append(' ').append(m.name()).append('=').append(String.format(Locale.ROOT, "%.1f", p.metric(m)));
		}
		// Each stored gallery memory by label, or a placeholder when none is stored yet.
		sb.append("\nRemembered firsts:");
		for (GalleryMemory m : GalleryMemory.values()) {
			sb.append("\n  ").append(m.serializedName()).append(" = ")
					.append(p.memory(m).map(ResourceLocation::toString).orElse("(none yet)"));
		}
		appendHabits(sb, ctx);
		// Eligibility is worked out for this context at the moment the command runs, so the list
		// can differ on the next run.
		List<ResourceLocation> eligible = engine.eligibleAmbientIds(ctx);
		sb.append("\nAmbient eligible now: ").append(eligible.size());
		for (ResourceLocation id : eligible) {
			sb.append("\n  - ").append(id);
		}
		return Component.m_237113_(sb.toString());
	}

	/**
	 * The most-used spot per habit in the player's current dimension, with its use count.
	 */
	private static void appendHabits(StringBuilder sb, EventContext ctx) {
		HabitMemory habits = ctx.profile().habits();
		ResourceLocation dim = ctx.player().m_9236_().m_46472_().m_135782_();
		sb.append("\nHabits in ").append(dim).append(':');
		for (HabitKind k : HabitKind.values()) {
			sb.append("\n  ").append(k.name()).append(" = ");
			habits.mostUsed(k, dim).ifPresentOrElse(
					pos -> sb.append(pos.m_123344_()).append(" (").append(habits.uses(k, dim, pos)).append(" uses)"),
					() -> sb.append("(none yet)"));
		}
	}
}
