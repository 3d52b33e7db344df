package com.mimero.client;

import java.util.Map;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementRewards;
import net.minecraft.advancements.DisplayInfo;
import net.minecraft.advancements.FrameType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.toasts.AdvancementToast;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** Raises an advancement toast for something that never happened. */
public final class FalseAdvancement {

    /**
     * Every false toast shares this id; nothing ever looks it up.
     */
    private static final ResourceLocation NOWHERE =
            new ResourceLocation("curator", "unearned");
    private static final ResourceLocation BACKGROUND =
            new ResourceLocation("textures/gui/advancements/backgrounds/adventure.png");

    private FalseAdvancement() {}

    /**
     * Shows a toast for an advancement that gave nothing.
     *
     * @param title the name printed on it
     * @param description the line beneath
     * @param challenge whether to draw it with the challenge frame
     */
    public static void show(final Component title, final Component description, final boolean challenge) {
        final Minecraft client = Minecraft.m_91087_();
        // Without a toast component on the client, nothing can be shown and the call does nothing.
        if (client.m_91300_() == null) {
            return;
        }
        // The trailing flags ask for a toast, no chat announcement, and not hidden; the background
        // is only needed by the constructor.
        final DisplayInfo display = new DisplayInfo(
                new ItemStack(Items.f_42545_), title, description, BACKGROUND,
                challenge ? FrameType.CHALLENGE : FrameType.TASK, true, false, false);
        // Null parent, no criteria, no rewards: it belongs to no tree and
        // nothing is marked done.
        final Advancement unearned = new Advancement(NOWHERE, null, display,
                AdvancementRewards.f_9978_, Map.of(), new String[][] {}, false);
        client.m_91300_().m_94922_(new AdvancementToast(unearned));
    }
}
