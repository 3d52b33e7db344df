// Stand-in for Minecraft's DynamicTexture (the game is not available here): a texture made from an
// image in memory.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

public class DynamicTexture extends AbstractTexture {

    private final NativeImage image;

    public DynamicTexture(NativeImage image) {
        this.image = image;
    }

    @Override
    public String describe() {
        int opaque = image.opaquePixels();
        return image.width() + "x" + image.height() + (opaque == 0 ? " blank image" : " image");
    }
}
