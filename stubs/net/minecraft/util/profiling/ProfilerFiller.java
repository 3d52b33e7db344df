// Stand-in for Minecraft's ProfilerFiller (the game is not available here); profiles nothing.
package net.minecraft.util.profiling;

/** Handed to reload listeners; the stand-in records no timings. */
public interface ProfilerFiller {

    ProfilerFiller INACTIVE = new ProfilerFiller() {};
}
