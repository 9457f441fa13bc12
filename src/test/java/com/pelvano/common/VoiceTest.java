/*
 * Tests voice recording in the game activity under Robolectric. A shadowed AudioRecord is fed a
 * generated tone, startSpeak and finishSpeak record it into an MP3 file, and seconds() checks
 * every frame header of that file and turns the frame count into a length. Each test then checks
 * the native engine calls that engine() lists, which must come in a fixed order. Other tests cover
 * the microphone permission flow, a second start and a file that can't be opened, and a failing
 * recorder. The class also serves as the PermissionInterface for the PermissionHelper test, which
 * records the answer in outcome.
 */
package com.pelvano.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

public class VoiceTest extends RunningGame implements PermissionInterface {
    private static final String MIC = Manifest.permission.RECORD_AUDIO;
    /**
     * The PermissionInterface callbacks below set this to "success" or "fail". It stays null until
     * one of them runs, which is how the helper test proves that no callback fired.
     */
    private String outcome = null;

    /** Feeds the recorder a 440 Hz tone of the given samples, then silence of no length. */
    private static void feedTone(final int samples) {
        // setSource is static, so this source stays in place for the rest of the test. Each read
        // fills at most size/2 samples: with a size of 640 and 8000 samples there are 25 reads of
        // 640 bytes, and every read after that returns 0 bytes rather than an error.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            // Counts the samples already handed out across reads, so the sine goes on from one
            // read to the next without a jump.
            private int given = 0;

            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                int count = Math.min(size / 2, samples - given);
                for (int i = 0; i < count; i++, given++) {
                    // given / 8000 is the time in seconds at 8000 samples a second. The peak of
                    // 8000 is about a quarter of the 16-bit range.
                    short sample = (short) (8000 * Math.sin(2 * Math.PI * 440 * given / 8000));
                    // The low byte comes first, then the high byte, as in little-endian 16-bit
                    // PCM.
                    data[offset + 2 * i] = (byte) sample;
                    data[offset + 2 * i + 1] = (byte) (sample >> 8);
                }
                // The byte count, at two bytes a sample; it is 0 once the tone is used up.
                return count * 2;
            }
        });
    }

    /** The length of an MP3 of 16 kbit/s, 8000 Hz frames (MPEG 2.5 layer III, 576 samples each). */
    private static double seconds(byte[] mp3) {
        int frames = 0;
        int i = 0;
        // Each frame is 72 × 16000 / 8000 = 144 bytes, plus one when the padding bit (bit 1 of the
        // third header byte) is set, so i steps from one header to the next.
        for (; i < mp3.length; i += 144 + ((mp3[i + 2] >> 1) & 1), frames++) {
            // With the protection bit masked, 0xffe2 holds the 11 sync bits, version bits 00 for
            // MPEG 2.5 and layer bits 01 for layer III.
            assertEquals(0xffe2, (mp3[i] & 0xff) << 8 | mp3[i + 1] & 0xfe);
            // Checks the top six bits of the third byte: bitrate index 2 (16 kbit/s) and rate
            // index 2 (8000 Hz in MPEG 2.5). The padding and private bits are masked.
            assertEquals(0x28, mp3[i + 2] & 0xfc);
        }
        // The last frame must end exactly at the end of the file, so a partial frame at the end
        // fails here.
        assertEquals(mp3.length, i);
        // For example, 14 frames give 14 × 576 / 8000 = 1.008 s; an empty file gives 0.
        return frames * 576 / 8000.0;
    }

    /** Records a tone of the given samples until the buffer holds the given bytes; the MP3's seconds. */
    private double recordTone(int samples, int bytes) throws Exception {
        // The permission is granted first, so startSpeak goes straight to recording instead of
        // showing the explanation dialog.
        shadowOf(activity).grantPermissions(MIC);
        feedTone(samples);
        File file = new File(activity.getFilesDir(), "voice.mp3");
        activity.startSpeak(file.getPath());
        // Idles the main looper so that posted callbacks run, and sleeps 1 ms so that the
        // recording can go on. If the count is never reached, only the test's timeout ends this
        // loop.
        while (((YimiBaseActivity) activity).mMp3Len < bytes) {
            idle();
            Thread.sleep(1);
        }
        activity.finishSpeak();
        // The file is read right after finishSpeak, so the test relies on the MP3 being written by
        // the time finishSpeak returns.
        return seconds(Files.readAllBytes(file.toPath()));
    }

    @Test(timeout = 20000)
    public void voiceMessageIsRecordedToAnMp3() throws Exception {
        // 8000 samples are one second at 8000 Hz, and 16000 bytes are those samples at two bytes
        // each.
        double seconds = recordTone(8000, 16000);
        // One second needs 8000 / 576 ≈ 13.9 frames, so at least 14 frames (1.008 s). The upper
        // bound of 1.3 s leaves room for a few more frames.
        assertTrue("seconds " + seconds, seconds >= 1.0 && seconds < 1.3);
        List<String> calls = engine();
        // An earlier call holds index 0, so the start event must come right after it, followed at
        // once by the volume call.
        assertEquals("nativeReceiveEvent(0, )", calls.get(1));
        assertEquals("nativeSetVoiceVolume(83)", calls.get(2));
        // The recording must end with these three calls, in this order, as the very last calls.
        assertEquals(Arrays.asList("nativeReceiveEvent(1, )", "nativeCloseWhenRecordeFinished()", "nativeReceiveEvent(4, )"),
                calls.subList(calls.size() - 3, calls.size()));
    }

    @Test(timeout = 20000)
    public void recordingPastTheBufferKeepsItsFirst38Seconds() throws Exception {
        // 320000 samples make 40 s of tone. 607200 bytes are 303600 samples, or 37.95 s, so the
        // wait ends near the 38 s that the MP3 must hold, even though more tone is left.
        double seconds = recordTone(320000, 607200);
        assertTrue("seconds " + seconds, seconds >= 37.9 && seconds < 38.2);
        // Event 1 is still reported when the recording ran past the buffer.
        assertTrue(engine().contains("nativeReceiveEvent(1, )"));
    }

    @Test
    public void microphoneNotGrantedExplainsFirstThenPointsToSettings() {
        // No permission is granted in this test, so this first attempt shows the explanation
        // dialog instead of recording.
        activity.startSpeak(new File(activity.getFilesDir(), "voice.mp3").getPath());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("访问麦克风(用于游戏内发起语音);"));
        // The positive button leads to a system request for the microphone and nothing else.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Arrays.asList(MIC), Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));

        // The permission is still not granted and has already been requested once, so the second
        // attempt shows only a toast that points to settings.
        activity.startSpeak(new File(activity.getFilesDir(), "voice.mp3").getPath());
        assertEquals("为了能正常使用语音，请前往系统设置麦克风权限！", ShadowToast.getTextOfLatestToast());
        // Neither attempt reached the engine's start event.
        assertFalse(engine().contains("nativeReceiveEvent(0, )"));
    }

    @Test
    public void speakingTwiceOrAnUnopenableFileReportsFailure() {
        shadowOf(activity).grantPermissions(MIC);
        // Reads give no samples, so nothing is recorded in this test.
        feedTone(0);
        // The folder "missing" does not exist under the files directory, so this file can't be
        // opened.
        activity.startSpeak(new File(activity.getFilesDir(), "missing/voice.mp3").getPath());
        activity.startSpeak(new File(activity.getFilesDir(), "voice.mp3").getPath());
        activity.finishSpeak();
        assertEquals("正在说话！！", ShadowToast.getTextOfLatestToast());
        List<String> calls = engine();
        // The two starts give two event-2 reports around a single event 0: one with empty text and
        // one with the toast's text. finishSpeak then reports event 1.
        assertEquals(Arrays.asList("nativeReceiveEvent(2, )", "nativeReceiveEvent(0, )", "nativeReceiveEvent(2, 正在说话！！)",
                "nativeReceiveEvent(1, )"), calls.subList(1, 5));
    }

    @Test(timeout = 20000)
    public void recorderErrorReportsEvent3() throws Exception {
        shadowOf(activity).grantPermissions(MIC);
        // Every read fails with a negative count.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                return -3;
            }
        });
        activity.startSpeak(new File(activity.getFilesDir(), "voice.mp3").getPath());
        // Waits for event 3; if it never comes, only the 20 s timeout ends the wait.
        while (!engine().contains("nativeReceiveEvent(3, )")) {
            Thread.sleep(1);
        }
        activity.finishSpeak();
    }

    @Override
    public String[] getPermissions() {
        // Only the microphone; the helper test passes this same list back in each result.
        return new String[] {MIC};
    }

    @Override
    public int getPermissionsRequestCode() {
        // The helper must request with this code and answer only results that carry it.
        return 7;
    }

    @Override
    public void requestPermissionsSuccess() {
        outcome = "success";
    }

    @Override
    public void requestPermissionsFail() {
        outcome = "fail";
    }

    @Test
    public void permissionHelperAnswersItsOwnRequestOnly() {
        PermissionHelper helper = new PermissionHelper(activity, this);
        helper.requestPermissions();
        assertEquals(7, shadowOf(activity).getLastRequestedPermission().requestCode);
        // A result with another code is refused with false and no callback, even though it grants
        // the permission.
        assertFalse(helper.requestPermissionsResult(0, getPermissions(), new int[] {PackageManager.PERMISSION_GRANTED}));
        assertNull(outcome);
        // With the right code, a denial gives true and the fail callback.
        assertTrue(helper.requestPermissionsResult(7, getPermissions(), new int[] {PackageManager.PERMISSION_DENIED}));
        assertEquals("fail", outcome);
        assertTrue(helper.requestPermissionsResult(7, getPermissions(), new int[] {PackageManager.PERMISSION_GRANTED}));
        assertEquals("success", outcome);

        outcome = null;
        // Once the permission is held, requestPermissions reports success by itself, with no
        // result passed in.
        shadowOf(activity).grantPermissions(MIC);
        helper.requestPermissions();
        assertEquals("success", outcome);
    }

    @Test
    public void deniedStorageOpensTheSettingsDialog() {
        // With the list that the activity starts with, a failure shows no dialog.
        activity.requestPermissionsFail();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Once storage is in the list, the failure explains it in a dialog.
        activity.mPermissions = new String[] {MIC, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        activity.requestPermissionsFail();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("读写存储(用于保存游戏资源和图片);"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The positive button opens the app's details page in system settings, addressed by a
        // package: URI for this app.
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
    }
}
