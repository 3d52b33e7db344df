// Stand-in for Forge's Event, the base of everything posted on an event bus.
package net.minecraftforge.eventbus.api;

public class Event {

    /** What a listener decided, for events that ask. */
    public enum Result { DENY, DEFAULT, ALLOW }

    private boolean canceled;
    private Result result = Result.DEFAULT;

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean cancel) {
        canceled = cancel;
    }

    public void setResult(Result value) {
        result = value;
    }
}
