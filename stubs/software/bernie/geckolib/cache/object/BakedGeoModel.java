// Stand-in for GeckoLib's BakedGeoModel (GeckoLib is not available here): named by its model file;
// it has no geometry.
package software.bernie.geckolib.cache.object;

import net.minecraft.resources.ResourceLocation;

public record BakedGeoModel(ResourceLocation model) {
}
