// Stand-in for Forge's NetworkRegistry: makes the named packet channels.
package net.minecraftforge.network;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public final class NetworkRegistry {

    private static final Set<ResourceLocation> NAMES = new HashSet<>();

    private NetworkRegistry() {}

    /** Client and server run in this one process, so both must accept the channel's own version. */
    public static synchronized SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> version,
            Predicate<String> clientAccepted, Predicate<String> serverAccepted) {
        String ours = version.get();
        if (!clientAccepted.test(ours) || !serverAccepted.test(ours)) {
            throw new IllegalStateException("Channel " + name + " refuses its own version " + ours);
        }
        if (!NAMES.add(name)) {
            throw new IllegalArgumentException("Channel " + name + " made twice");
        }
        return new SimpleChannel(name);
    }
}
