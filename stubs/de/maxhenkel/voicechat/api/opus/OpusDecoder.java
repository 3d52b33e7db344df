// Stand-in for Simple Voice Chat's OpusDecoder (the mod is not available here).
package de.maxhenkel.voicechat.api.opus;

public interface OpusDecoder {

    short[] decode(byte[] encoded);

    /** Forgets what earlier frames left behind. */
    void resetState();

    boolean isClosed();

    void close();
}
