// Stand-in for Minecraft's Advancement (the game is not available here).
package net.minecraft.advancements;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/** An advancement; the stand-in keeps its id and display (parent, rewards and criteria are not used). */
public class Advancement {

    private final ResourceLocation id;
    private final DisplayInfo display;

    public Advancement(ResourceLocation id, @Nullable Advancement parent, @Nullable DisplayInfo display,
                       AdvancementRewards rewards, Map<String, ?> criteria, String[][] requirements,
                       boolean sendsTelemetryEvent) {
        this.id = id;
        this.display = display;
    }

    public @Nullable DisplayInfo m_138320_() {
        return display;
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
