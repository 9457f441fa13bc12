/*
 * Turns 16-bit mono PCM into MP3 through one shared encoder held in static fields. init must run
 * first; encode can then be called repeatedly, flush takes the last frames, and close releases the
 * encoder, after which encode and flush throw NullPointerException until init runs again.
 */
package com.pelvano.common;

import javax.sound.sampled.AudioFormat;

import de.sciss.jump3r.lowlevel.LameEncoder;

/**
 * An MP3 encoder for 16-bit mono PCM, on jump3r's LAME. With two output channels each sample goes
 * to both.
 */
public class Lame {
    private static LameEncoder sEncoder;
    private static int sChannels;

    public static void init(int inSampleRate, int outChannel, int outSampleRate, int outBitrate, int quality) {
        // Input is declared signed little-endian with the output channel count, because encode
        // widens each mono sample to that many channels before handing it over.
        AudioFormat source = new AudioFormat(inSampleRate, 16, outChannel, true, false);
        sChannels = outChannel;
        sEncoder = new LameEncoder(source, outBitrate,
                outChannel == 1 ? LameEncoder.CHANNEL_MODE_MONO : LameEncoder.CHANNEL_MODE_JOINT_STEREO, quality, false);
        // The target format carries outSampleRate, so any change from inSampleRate is left to the
        // encoder.
        sEncoder.setFormat(source, new AudioFormat(outSampleRate, 16, outChannel, true, false));
    }

    /**
     * Encodes the first samples of pcm into out and returns the bytes written.
     */
    public static int encode(short[] pcm, int samples, byte[] out, int outSize) {
        byte[] bytes = new byte[samples * 2 * sChannels];
        for (int i = 0, j = 0; i < samples; i++) {
            for (int c = 0; c < sChannels; c++) {
                // Low byte first to match the little-endian format: sample 0x1234 with two
                // channels becomes 34 12 34 12.
                bytes[j++] = (byte) pcm[i];
                bytes[j++] = (byte) (pcm[i] >> 8);
            }
        }
        byte[] mp3 = new byte[sEncoder.getMP3BufferSize()];
        int outLen = 0;
        // Input goes in chunks of at most getPCMBufferSize bytes; with a size of 1000, 2304 bytes
        // go as 1000, 1000 and 304, and each chunk's MP3 bytes are appended after the previous
        // ones in out.
        for (int pos = 0; pos < bytes.length; pos += sEncoder.getPCMBufferSize()) {
            int len = sEncoder.encodeBuffer(bytes, pos, Math.min(sEncoder.getPCMBufferSize(), bytes.length - pos), mp3);
            System.arraycopy(mp3, 0, out, outLen, len);
            outLen += len;
        }
        return outLen;
    }

    /**
     * Writes the encoder's last frames into out and returns the bytes written.
     */
    public static int flush(byte[] out, int outSize) {
        byte[] mp3 = new byte[sEncoder.getMP3BufferSize()];
        int len = sEncoder.encodeFinish(mp3);
        // Copies to the start of out, so whatever encode left there must already be consumed.
        System.arraycopy(mp3, 0, out, 0, len);
        return len;
    }

    public static void close() {
        sEncoder.close();
        sEncoder = null;
    }
}
