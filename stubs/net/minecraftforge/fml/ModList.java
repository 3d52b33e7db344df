// Stand-in for Forge's ModList: which mod ids are present in this game.
package net.minecraftforge.fml;

import java.util.LinkedHashSet;
import java.util.Set;

public final class ModList {

    private static final ModList INSTANCE = new ModList();

    private final Set<String> loaded = new LinkedHashSet<>();

    private ModList() {}

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return loaded.contains(modId);
    }

    /** Host: declare a mod present (the loaded mod itself, "voicechat", ...). */
    public void addLoaded(String modId) {
        loaded.add(modId);
    }
}
