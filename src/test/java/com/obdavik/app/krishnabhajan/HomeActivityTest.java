/*
 * Checks that each of the two home buttons plays the click sound at once and starts its screen
 * only once 100 ms of looper time have passed, reading the activity's SoundPool by reflection so
 * the shadow can report what was played.
 */
package com.obdavik.app.krishnabhajan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void eachButtonClicksAndOpensItsScreenAfter100ms() throws Exception {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        // The field is reached by reflection and made accessible, since the test has no other way
        // to the activity's SoundPool.
        Field field = HomeActivity.class.getDeclaredField("soundPool");
        field.setAccessible(true);
        SoundPool soundPool = (SoundPool) field.get(home);
        ShadowActivity shadow = shadowOf(home);

        home.findViewById(R.id.play_button).performClick();
        assertTrue(shadowOf(soundPool).wasResourcePlayed(R.raw.click));
        // At 99 ms no activity has started yet; one more millisecond brings the start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(99));
        assertNull(shadow.getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        // The play button opens the lyrics list.
        assertEquals(LyricsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        // Clearing the record of played sounds keeps the first click from satisfying the second
        // check.
        shadowOf(soundPool).clearPlayed();
        home.findViewById(R.id.puzzles_button).performClick();
        assertTrue(shadowOf(soundPool).wasResourcePlayed(R.raw.click));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The second button opens MainActivity, the bhajan list.
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }
}
