// Stand-in for Minecraft's PreparableReloadListener (the game is not available here).
package net.minecraft.server.packs.resources;

/** Something that reloads from the datapack; the stand-in reloads at once, on the calling thread. */
public interface PreparableReloadListener {

    void reload(ResourceManager manager);
}
