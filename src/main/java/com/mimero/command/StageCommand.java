package com.mimero.command;

import com.mimero.core.signal.SignalBus;
import com.mimero.profile.ObserverProfile;
import com.mimero.profile.ObserverProfileCapability;
import com.mimero.stage.Stage;
import com.mimero.stage.StageAdvancedSignal;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Arrays;
import java.util.Locale;
import java.util.Objects;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;

/**
 * Stage controls on the player's own clock -- {@code /curator stage next} walks one step forward,
 * {@code /curator stage <name>} sets an absolute stage. These write the profile.
 *
 * <p>Each move also posts a {@link StageAdvancedSignal}.
 */
public final class StageCommand {

	private final SignalBus signalBus;

	public StageCommand(SignalBus signalBus) {
		this.signalBus = Objects.requireNonNull(signalBus, "signalBus");
	}

	public void register(RegisterCommandsEvent event) {
		// The literal "next" is matched ahead of the stage argument. Typing "next" therefore
		// always steps forward and is never looked up as a stage name.
		event.getDispatcher().register(Commands.m_82127_("curator")
				.requires(s -> s.m_6761_(2))
				.then(Commands.m_82127_("stage")
						.then(Commands.m_82127_("next")
								.executes(this::next))
						.then(Commands.m_82129_("stage", StringArgumentType.word())
								.suggests((ctx, b) -> SharedSuggestionProvider.m_82981_(
										Arrays.stream(Stage.values()).map(s -> s.name().toLowerCase(Locale.ROOT)), b))
								.executes(this::set))));
	}

	private int next(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
		ServerPlayer player = ctx.getSource().m_81375_();
		return move(ctx, player, null);
	}

	private int set(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
		ServerPlayer player = ctx.getSource().m_81375_();
		// The input is upper-cased to match enum names, so the lower-case suggestions and any
		// other casing resolve. An error message shows the upper-cased form.
		String wanted = StringArgumentType.getString(ctx, "stage").toUpperCase(Locale.ROOT);
		Stage dest = Arrays.stream(Stage.values()).filter(s -> s.name().equals(wanted)).findFirst().orElse(null);
		if (dest == null) {
			ctx.getSource().m_81352_(Component.m_237113_("No stage named " + wanted));
			return 0;
		}
		return move(ctx, player, dest);
	}

	private int move(CommandContext<CommandSourceStack> ctx, ServerPlayer player, Stage dest) {
		// If the player has no profile capability, the command returns 0 and sends no message.
		return player.getCapability(ObserverProfileCapability.TOKEN).resolve().map(p -> {
			Stage old = p.stage();
			// There is nothing after the final stage to step to; say so instead of
			// silently staying put. Naming a target still works from any stage.
			if (dest == null && old.isFinal()) {
				ctx.getSource().m_81352_(Component.m_237113_(
						old.name() + " is the last stage — name one to go back to it, e.g. /curator stage normality"));
				return 0;
			}
			// A named target may come before the current stage, so this path can also move
			// backward.
			Stage next = dest != null ? dest : old.next();
			// This catches naming the current stage, or next() returning the same stage. Either
			// way nothing is written and no signal is posted.
			if (next == old) {
				ctx.getSource().m_81352_(Component.m_237113_("Already at " + old.name()));
				return 0;
			}
			apply(p, player, old, next);
			ctx.getSource().m_288197_(() -> Component.m_237113_(
					"Curator stage: " + old.name() + " -> " + next.name()), false);
			return 1;
		}).orElse(0);
	}

	/** Persists the new stage and announces the move. */
	private void apply(ObserverProfile p, ServerPlayer player, Stage old, Stage next) {
		// The profile is written before the signal is posted. A listener that reads the profile
		// during delivery then sees the new stage.
		p.advanceTo(next);
		signalBus.post(new StageAdvancedSignal(player.m_20148_(), old, next));
	}
}
