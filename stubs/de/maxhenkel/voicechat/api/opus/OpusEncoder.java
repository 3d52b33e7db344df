// Stand-in for Simple Voice Chat's OpusEncoder (the mod is not available here).
package de.maxhenkel.voicechat.api.opus;

public interface OpusEncoder {

    byte[] encode(short[] frame);
}
