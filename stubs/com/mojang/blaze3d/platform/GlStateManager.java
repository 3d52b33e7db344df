// Stand-in for Mojang's GlStateManager (the game is not available here): only the blend factors.
package com.mojang.blaze3d.platform;

public final class GlStateManager {

    private GlStateManager() {}

    public enum SourceFactor { SRC_ALPHA, ONE }

    public enum DestFactor { ONE, ONE_MINUS_SRC_ALPHA }
}
