// Stand-in for Forge's CapabilityManager: one Capability object per type name.
package net.minecraftforge.common.capabilities;

import java.util.HashMap;
import java.util.Map;

public final class CapabilityManager {

    private static final Map<String, Capability<?>> CAPABILITIES = new HashMap<>();

    private CapabilityManager() {}

    /** The capability for the token's type; the same object for every token of that type. */
    @SuppressWarnings("unchecked")
    public static synchronized <T> Capability<T> get(CapabilityToken<T> token) {
        return (Capability<T>) CAPABILITIES.computeIfAbsent(token.getType(), Capability::new);
    }

    static synchronized void register(Class<?> type) {
        CAPABILITIES.computeIfAbsent(type.getName(), Capability::new);
    }
}
