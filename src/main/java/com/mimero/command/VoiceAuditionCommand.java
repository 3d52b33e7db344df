package com.mimero.command;

import com.mimero.data.voice.VoiceCatalog;
import com.mimero.data.voice.VoiceLine;
import com.mimero.data.voice.VoiceLines;
import com.mimero.data.voice.VoicePool;
import com.mimero.voice.VoiceAudition;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.TreeMap;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;

import org.jetbrains.annotations.Nullable;

/**
 * Starts and stops a {@link VoiceAudition}: {@code /curator voice audition [pool]} plays lines
 * aloud one per gap, {@code /curator voice stop} ends it. Without a pool it runs everything in the
 * catalog.
 */
public final class VoiceAuditionCommand {

	/** 80 ticks, four seconds between lines. */
	private static final int DEFAULT_GAP_TICKS = 80;

	private final VoiceAudition audition;

	public VoiceAuditionCommand(VoiceAudition audition) {
		this.audition = Objects.requireNonNull(audition, "audition");
	}

	public void register(RegisterCommandsEvent event) {
		event.getDispatcher().register(Commands.m_82127_("curator")
				.requires(s -> s.m_6761_(2))
				.then(Commands.m_82127_("voice")
						.then(Commands.m_82127_("audition")
								.executes(ctx -> start(ctx, null, DEFAULT_GAP_TICKS))
								.then(Commands.m_82129_("pool", ResourceLocationArgument.m_106984_())
										.executes(ctx -> start(ctx, pool(ctx), DEFAULT_GAP_TICKS))
										.then(Commands.m_82129_("gap_ticks", IntegerArgumentType.integer(20, 600))
												.executes(ctx -> start(ctx, pool(ctx),
														IntegerArgumentType.getInteger(ctx, "gap_ticks"))))))
						.then(Commands.m_82127_("stop")
								.executes(this::stop))));
	}

	private static ResourceLocation pool(CommandContext<CommandSourceStack> ctx) {
		return ResourceLocationArgument.m_107011_(ctx, "pool");
	}

	/**
	 * A null pool means the whole catalog. An empty result ends with an error and returns 0. That
	 * covers no loaded lines, an unknown pool and an empty pool.
	 */
	private int start(CommandContext<CommandSourceStack> ctx, @Nullable ResourceLocation pool, int gapTicks)
			throws CommandSyntaxException {
		ServerPlayer player = ctx.getSource().m_81375_();
		List<VoiceLine> lines = pool == null ? everything() : linesOf(pool);
		if (lines.isEmpty()) {
			ctx.getSource().m_81352_(Component.m_237113_(
					pool == null ? "No voice lines are loaded." : "No voice pool named " + pool));
			return 0;
		}
		// The message and the command result use the count returned by begin, not lines.size().
		int queued = audition.begin(player, lines, gapTicks);
		// Estimated running time of what was actually queued.
		int seconds = queued * gapTicks / 20;
		ctx.getSource().m_288197_(() -> Component.m_237113_(
				"Auditioning " + queued + " line(s), one every " + gapTicks + " ticks — about "
						+ seconds / 60 + "m" + seconds % 60 + "s. /curator voice stop to end it."), false);
		return queued;
	}

	private int stop(CommandContext<CommandSourceStack> ctx) {
		// A return of 0 from cancel is reported as no audition running.
		int dropped = audition.cancel();
		ctx.getSource().m_288197_(() -> Component.m_237113_(
				dropped == 0 ? "No audition was running."
						: "Audition stopped, " + dropped + " line(s) unheard."), false);
		return dropped;
	}

	/** The whole catalog in pool id order (a TreeMap, so stable), each pool's lines in their own order. */
	private static List<VoiceLine> everything() {
		List<VoiceLine> all = new ArrayList<>();
		// The TreeMap copy sorts pools by id on every call and leaves the catalog map unchanged.
		new TreeMap<>(VoiceLines.catalog().pools()).values().forEach(pool -> all.addAll(pool.lines()));
		return all;
	}

	/**
	 * Resolves a pool argument, tolerating the omitted namespace: an id without one parses as
	 * {@code minecraft:}, so when that isn't found the same path is tried under {@code curator:}.
	 */
	private static List<VoiceLine> linesOf(ResourceLocation id) {
		VoiceCatalog catalog = VoiceLines.catalog();
		VoicePool pool = catalog.get(id);
		// Only a minecraft: id triggers the fallback, and only when it misses. An existing
		// minecraft: pool wins over the curator: one, and a miss under any other namespace yields
		// an empty list.
		if (pool == null && "minecraft".equals(id.m_135827_())) {
			pool = catalog.get(new ResourceLocation("curator", id.m_135815_()));
		}
		return pool == null ? List.of() : pool.lines();
	}
}
