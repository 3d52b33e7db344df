package com.mimero.data.message;

/** Process-wide handle to the latest loaded {@link MessageCatalog}; starts empty. */
public final class ChatMessages {
    /**
     * volatile so a catalog published on the reload thread is seen whole by readers on other
     * threads.
     */
    private static volatile MessageCatalog catalog = MessageCatalog.empty();

    /**
     * Static holder only; never instantiated.
     */
    private ChatMessages() {}

    public static MessageCatalog catalog() {
        return catalog;
    }

    /**
     * Swaps the whole snapshot in one write, so readers never see a half-loaded set of pools.
     */
    static void publish(MessageCatalog loaded) {
        catalog = loaded;
    }
}
