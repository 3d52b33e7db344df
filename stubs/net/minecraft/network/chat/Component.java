// Stand-in for Minecraft's Component (chat text; the game is not available here).
package net.minecraft.network.chat;

/** A piece of text: literal or translated, with styles and appended siblings. */
public interface Component {

    /** The plain text: translations looked up and filled, siblings appended, styles dropped. */
    String getString();

    /** A mutable copy (siblings included). */
    MutableComponent m_6881_();

    /** Literal text. */
    static MutableComponent m_237113_(String text) {
        return MutableComponent.literal(text);
    }

    static MutableComponent literal(String text) {
        return m_237113_(text);
    }

    /** Translated text. */
    static MutableComponent m_237115_(String key) {
        return MutableComponent.translatable(key, new Object[0]);
    }

    /** Translated text with %s arguments (components or plain values). */
    static MutableComponent m_237110_(String key, Object... args) {
        return MutableComponent.translatable(key, args);
    }

    /** No text. */
    static MutableComponent m_237119_() {
        return MutableComponent.literal("");
    }
}
