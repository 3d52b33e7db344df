// Stand-in for Forge's ConfigScreenHandler (Forge is not available here): the extension point a mod
// registers its config screen under (ModLoadingContext.registerExtensionPoint).
package net.minecraftforge.client;

import java.util.function.BiFunction;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public final class ConfigScreenHandler {

    private ConfigScreenHandler() {}

    /** Builds the config screen from the client and the screen to go back to. */
    public record ConfigScreenFactory(BiFunction<Minecraft, Screen, Screen> screenFunction) {
    }
}
