/*
 * Stand-in for the iFlytek speech SDK's recognizer. It records for real: while listening it reads
 * 16-bit mono PCM from the microphone at the "sample_rate" parameter and hands each chunk, with
 * its loudness from 0 to 30, to onVolumeChanged. No recognition service can be had here, so the
 * text of its result is empty. Callbacks come on the main thread.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    /** The SDK's code for a recorder that fails. */
    public static final int ERROR_AUDIO_RECORD = 20006;

    private final Map<String, String> mParams = new HashMap<>();
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private RecognizerListener mListener;
    private Thread mThread;
    private volatile boolean mListening = false;

    /**
     * The context is ignored here and init always reports 0 (started), whereas the SDK's init can
     * report an error code.
     */
    public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onInit(0));
        return new SpeechRecognizer();
    }

    /** "params" with null clears every parameter. */
    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            mParams.clear();
        } else {
            mParams.put(key, value);
        }
        return true;
    }

    public int startListening(RecognizerListener listener) {
        mListener = listener;
        // Only sample_rate is read; the other parameters are stored but change nothing here,
        // unlike the SDK, which applies them.
        int rate = Integer.parseInt(mParams.getOrDefault("sample_rate", "16000"));
        final int size = Math.max(AudioRecord.getMinBufferSize(rate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), 320);
        final AudioRecord record = open(rate, size);
        if (record == null) {
            fail("录音机启动失败");
            return ERROR_AUDIO_RECORD;
        }
        mListening = true;
        mMain.post(listener::onBeginOfSpeech);
        mThread = new Thread(() -> record(record, size));
        mThread.start();
        return 0;
    }

    /** A recorder of 16-bit mono PCM that has started, or null where none can be had. */
    private static AudioRecord open(int rate, int size) {
        try {
            AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, rate, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, size * 2);
            if (record.getState() == AudioRecord.STATE_INITIALIZED) {
                record.startRecording();
                if (record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                    return record;
                }
            }
            record.release();
        } catch (IllegalArgumentException e) {
            // a rate or size that the device can't record
        }
        return null;
    }

    private void record(AudioRecord record, int size) {
        byte[] buffer = new byte[size];
        // No end of speech is detected here: recording goes on until stopListening, cancel,
        // destroy or a failed read, whereas the SDK can end on its own.
        while (mListening) {
            int len = record.read(buffer, 0, size);
            if (len < 0) {
                mListening = false;
                fail("录音失败");
            } else if (len > 0) {
                final byte[] data = Arrays.copyOf(buffer, len);
                final int volume = volume(data);
                mMain.post(() -> mListener.onVolumeChanged(volume, data));
            }
        }
        record.stop();
        record.release();
    }

    /** The chunk's mean power in decibels (0 to about 90), divided by 3. */
    private static int volume(byte[] data) {
        double sum = 0;
        for (int i = 0; i + 1 < data.length; i += 2) {
            int sample = (short) ((data[i] & 0xff) | data[i + 1] << 8);
            sum += (double) sample * sample;
        }
        double power = sum / Math.max(1, data.length / 2);
        return (int) Math.max(0, Math.min(30, 10 * Math.log10(power) / 3));
    }

    private void fail(String description) {
        final SpeechError error = new SpeechError(ERROR_AUDIO_RECORD, description);
        mMain.post(() -> mListener.onError(error));
    }

    /** Ends the recording; the listener then gets onEndOfSpeech and the last result. */
    public void stopListening() {
        if (cancelRecording()) {
            mMain.post(() -> {
                mListener.onEndOfSpeech();
                mListener.onResult(new RecognizerResult(""), true);
            });
        }
    }

    public void cancel() {
        cancelRecording();
    }

    public boolean destroy() {
        cancelRecording();
        return true;
    }

    /** Stops the recording thread; false when there was none. */
    private boolean cancelRecording() {
        if (mThread == null) {
            return false;
        }
        mListening = false;
        try {
            mThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        mThread = null;
        return true;
    }
}
