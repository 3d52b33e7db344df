// Stand-in for Minecraft's WeighedSoundEvents (the game is not available here): a sound event
// defined in a sounds.json.
package net.minecraft.client.sounds;

import net.minecraft.resources.ResourceLocation;

public record WeighedSoundEvents(ResourceLocation location) {
}
