// Stand-in for Forge's FMLCommonSetupEvent (mod bus): setup after registries, with queued work.
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.eventbus.api.Event;

public class FMLCommonSetupEvent extends Event {

    private final List<Runnable> queued = new ArrayList<>();

    /** Queues work to run on the main thread after every setup listener has run. */
    public void enqueueWork(Runnable work) {
        queued.add(work);
    }

    /** Host: runs the queued work in order, once, after posting this event. */
    public void runEnqueuedWork() {
        List<Runnable> work = new ArrayList<>(queued);
        queued.clear();
        work.forEach(Runnable::run);
    }
}
