// Stand-in for Minecraft's advancement DisplayInfo (the game is not available here).
package net.minecraft.advancements;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/** How an advancement is shown; the stand-in keeps title, description and frame. */
public class DisplayInfo {

    private final Component title;
    private final Component description;
    private final FrameType frame;

    public DisplayInfo(ItemStack icon, Component title, Component description, ResourceLocation background,
                       FrameType frame, boolean showToast, boolean announceChat, boolean hidden) {
        this.title = title;
        this.description = description;
        this.frame = frame;
    }

    public Component m_14977_() {
        return title;
    }

    public Component m_14985_() {
        return description;
    }

    public FrameType m_14992_() {
        return frame;
    }
}
