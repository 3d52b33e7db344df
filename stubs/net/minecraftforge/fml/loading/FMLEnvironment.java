// Stand-in for Forge's FMLEnvironment: facts about the running game fixed at start.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public final class FMLEnvironment {

    /** Single player: the client with its integrated server in one process. */
    public static final Dist dist = Dist.CLIENT;

    /** False (a development run) unless the JVM is started with -Dfml.production=true. */
    public static final boolean production = Boolean.getBoolean("fml.production");

    private FMLEnvironment() {}
}
