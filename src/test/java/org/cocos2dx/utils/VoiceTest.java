/*
 * Tests HYPlatform's voice bridge under Robolectric: recording goes through the shadowed
 * SpeechRecognizer, and playback goes through the AudioTrack that PlayVoice keeps in its static
 * field player and fills from HYPlatform.Player threads. Each test first calls Game.start(), and
 * the recording test checks Game.nativeCalls(), the list of native calls recorded as strings.
 */
package org.cocos2dx.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioTrack;
import android.os.Bundle;
import android.speech.SpeechRecognizer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowSpeechRecognizer;

/** Voice recording and playback. */
@RunWith(RobolectricTestRunner.class)
public class VoiceTest {

    /** PlayVoice and StopVoice are private: the engine's bridge reaches them as Lua does. */
    private static void call(String name, Object... args) throws Exception {
        // Every argument is a String, so all parameter types are String.class; with no arguments
        // the lookup finds the no-argument overload, as StopVoice needs.
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, String.class);
        Method method = HYPlatform.class.getDeclaredMethod(name, types);
        // The methods are private and static, so access is opened and invoke gets a null receiver.
        method.setAccessible(true);
        method.invoke(null, args);
    }

    private static AudioTrack track() throws Exception {
        // Reads the private static track that the last PlayVoice set up, so its play state can be
        // checked.
        Field field = HYPlatform.class.getDeclaredField("player");
        field.setAccessible(true);
        return (AudioTrack) field.get(null);
    }

    /** Waits for the Player threads and checks that each has ended. */
    private static void awaitPlayers() throws Exception {
        // The test holds no reference to the Player threads, so it finds them among all live
        // threads; each gets up to 5 seconds to end, or the assertion fails.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof HYPlatform.Player) {
                thread.join(5000);
                assertFalse(thread.isAlive());
            }
        }
    }

    @Test
    public void recordingListensToTheGivenFileAndSendsTheTopResult() throws Exception {
        Game.start();
        HYPlatform.StartRecord("rec.pcm");
        ShadowSpeechRecognizer recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        Intent listening = recognizer.getLastRecognizerIntent();
        assertEquals("rec.pcm", listening.getStringExtra("outfile"));
        // The listening intent must carry the given output file name and the prop value 2000.
        assertEquals(2000, listening.getIntExtra("prop", 0));

        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<String>(List.of("hello", "world")));
        recognizer.triggerOnResults(results);
        // Results come first, then a no-match error; only the top result "hello" with ret "0" may
        // reach the native side, so the later error and StopRecord add no call.
        recognizer.triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        HYPlatform.StopRecord();

        assertEquals(List.of("nativeSetRecordRet({ \"ret\": \"0\", \"text\": \"hello\" })"), Game.nativeCalls());
    }

    @Test
    public void playVoiceWritesExactlyTheFilesBytesThenEnds() throws Exception {
        Game.start();
        // 100003 is odd, so playback must also write the final short chunk for the bytes to match
        // exactly.
        byte[] pcm = new byte[100003];
        // A fixed seed gives the same bytes on every run.
        new Random(7).nextBytes(pcm);
        File file = File.createTempFile("voice", ".pcm");
        Files.write(file.toPath(), pcm);
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // Collects each buffer handed to the shadowed AudioTrack in order, so written holds the
        // whole played stream.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> written.write(data, 0, data.length));

        call("PlayVoice", file.getPath());
        // Checked right after the call, while the Player thread may still be writing.
        assertEquals(AudioTrack.PLAYSTATE_PLAYING, track().getPlayState());
        awaitPlayers();
        assertArrayEquals(pcm, written.toByteArray());

        call("StopVoice");
        assertEquals(AudioTrack.PLAYSTATE_STOPPED, track().getPlayState());

        // A missing file must add no bytes, so written stays at 100003.
        call("PlayVoice", new File(file.getParent(), "missing.pcm").getPath());
        awaitPlayers();
        assertEquals(pcm.length, written.size());
    }
}
