// Stand-in for Minecraft's AdvancementToast (the game is not available here).
package net.minecraft.client.gui.components.toasts;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.DisplayInfo;

public class AdvancementToast implements Toast {

    private final Advancement advancement;

    public AdvancementToast(Advancement advancement) {
        this.advancement = advancement;
    }

    @Override
    public String text() {
        DisplayInfo display = advancement.m_138320_();
        if (display == null) {
            return "Advancement Made!";
        }
        String header = switch (display.m_14992_()) {
            case CHALLENGE -> "Challenge Complete!";
            case GOAL -> "Goal Reached!";
            default -> "Advancement Made!";
        };
        // Adds the description after the title, whereas Minecraft's toast shows only the header
        // and the title.
        return header + " " + display.m_14977_().getString() + " - " + display.m_14985_().getString();
    }
}
