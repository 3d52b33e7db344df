// Stand-in host (not part of Simple Voice Chat): a plain lossless codec in place of Opus; each
// sample becomes two bytes, big-endian, and decodes back to the same frame.
package de.maxhenkel.voicechat.api.host;

import de.maxhenkel.voicechat.api.opus.OpusDecoder;
import de.maxhenkel.voicechat.api.opus.OpusEncoder;

final class PlainOpusCodec implements OpusEncoder, OpusDecoder {

    private boolean closed;

    @Override
    public byte[] encode(short[] frame) {
        check();
        byte[] out = new byte[frame.length * 2];
        for (int i = 0; i < frame.length; i++) {
            out[2 * i] = (byte) (frame[i] >> 8);
            out[2 * i + 1] = (byte) frame[i];
        }
        return out;
    }

    @Override
    public short[] decode(byte[] encoded) {
        check();
        short[] out = new short[encoded.length / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (short) ((encoded[2 * i] << 8) | (encoded[2 * i + 1] & 0xFF));
        }
        return out;
    }

    @Override
    public void resetState() {
        check();   // the plain codec keeps nothing from frame to frame
    }

    @Override
    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        closed = true;
    }

    private void check() {
        if (closed) {
            throw new IllegalStateException("codec is closed");
        }
    }
}
