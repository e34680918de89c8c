/*
 * Tests the VideoPlayer screen under Robolectric: each test opens it with a bhajan id extra, then
 * clicks its buttons or calls the web view's JavaScript interface. It then checks the shown text,
 * the loaded page HTML, toasts, the rows the screen stored and which screen it started next. The
 * ids list, read in sort_id order, gives the expected next and previous bhajans, and the helper
 * reads back what the screen wrote.
 */
package com.obdavik.app.krishnabhajan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
    DatabaseHelper helper;
    /** Bhajan ids in sort_id order. */
    List<String> ids;

    @Before
    public void install() {
        helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // Tests pick ids at 0, 1, 2 and the last index, so the table must hold at least three
        // bhajans for next and previous to land on distinct rows.
        ids = Rows.column(helper, "select id from bhajans order by sort_id");
    }

    VideoPlayer play(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayer.class).putExtra("id", id);
        // setup() takes the activity through create, start and resume, so the page is loaded, the
        // visit stored and the switches set before any test reads them.
        return Robolectric.buildActivity(VideoPlayer.class, intent).setup().get();
    }

    static String opened(VideoPlayer player) {
        // Checking that the old player is finishing shows the new VideoPlayer replaces it rather
        // than stacking on top.
        assertTrue(player.isFinishing());
        return Rows.opened(player, VideoPlayer.class);
    }

    static void videoEnds(VideoPlayer player) {
        WebView web = player.findViewById(R.id.webView);
        ((VideoPlayer.PlayerEvents) shadowOf(web).getJavascriptInterface("Android")).onVideoEnded();
        // Idling the main looper runs any work the callback posted to the main thread, so the next
        // screen or toast exists before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheBhajanPlaysItsVideoAndStoresTheVisit() {
        String id = ids.get(0);
        Cursor row = helper.getBhajan(id);
        row.moveToFirst();
        // Columns of the bhajan row as these asserts use them: 1 is the video id, 2 the title and
        // 3 the description.
        String vid = row.getString(1);
        VideoPlayer player = play(id);

        assertEquals(row.getString(2), ((TextView) player.findViewById(R.id.vtitle)).getText().toString());
        assertEquals(row.getString(3), ((TextView) player.findViewById(R.id.description)).getText().toString());
        WebView web = player.findViewById(R.id.webView);
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(web).getLastLoadDataWithBaseURL();
        assertTrue(page.data.contains("videoId: '" + vid + "'"));
        assertTrue(page.data.contains("autoplay: 1"));
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertFalse(web.getSettings().getMediaPlaybackRequiresUserGesture());
        // Opening the screen once leaves exactly one history row.
        assertEquals(1, (int) helper.getCount_tbl("history"));
        LinearLayout adbox = player.findViewById(R.id.adbox);
        assertTrue(adbox.getChildAt(0) instanceof AdView);
    }

    @Test
    public void nextPreviousAndRandomReplaceTheScreenWrappingRound() {
        int last = ids.size() - 1;
        VideoPlayer player = play(ids.get(1));
        player.findViewById(R.id.nextButton).performClick();
        assertEquals(ids.get(2), opened(player));
        player = play(ids.get(1));
        player.findViewById(R.id.prevButton).performClick();
        assertEquals(ids.get(0), opened(player));
        // Next from the last id wraps to the first, and previous from the first wraps to the last.
        player = play(ids.get(last));
        player.findViewById(R.id.nextButton).performClick();
        assertEquals(ids.get(0), opened(player));
        player = play(ids.get(0));
        player.findViewById(R.id.prevButton).performClick();
        assertEquals(ids.get(last), opened(player));
        player = play(ids.get(0));
        player.findViewById(R.id.randButton).performClick();
        assertTrue(ids.contains(opened(player)));
    }

    @Test
    public void favouriteIsStoredOnceWithAToast() {
        VideoPlayer player = play(ids.get(2));
        player.findViewById(R.id.favButton).performClick();
        // The second click must not add a duplicate, so the favourites count stays at 1.
        player.findViewById(R.id.favButton).performClick();
        assertEquals("Bhajan Added to Your Favourites", ShadowToast.getTextOfLatestToast());
        Cursor favourites = helper.getAllBhajans("favourites");
        assertEquals(1, favourites.getCount());
        favourites.moveToFirst();
        assertEquals(ids.get(2), favourites.getString(0));
    }

    @Test
    public void switchesAreSavedAndDecideWhatOpensWhenTheVideoEnds() {
        VideoPlayer player = play(ids.get(0));
        Switch autoplay = player.findViewById(R.id.autoplay);
        Switch randomplay = player.findViewById(R.id.randomplay);
        assertTrue(autoplay.isChecked());
        assertFalse(randomplay.isChecked());
        videoEnds(player);
        assertEquals(ids.get(1), opened(player));

        player = play(ids.get(0));
        ((Switch) player.findViewById(R.id.autoplay)).setChecked(false);
        videoEnds(player);
        // With autoplay off, the end of the video starts no screen.
        assertNull(shadowOf(player).getNextStartedActivity());
        ((Switch) player.findViewById(R.id.randomplay)).setChecked(true);

        // A new player reads the saved switch states, and with autoplay off its page is built with
        // autoplay 0.
        player = play(ids.get(0));
        assertFalse(((Switch) player.findViewById(R.id.autoplay)).isChecked());
        assertTrue(((Switch) player.findViewById(R.id.randomplay)).isChecked());
        assertTrue(shadowOf((WebView) player.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data.contains("autoplay: 0"));
        ((Switch) player.findViewById(R.id.autoplay)).setChecked(true);
        Cursor settings = helper.settings();
        settings.moveToFirst();
        // Columns 1 and 2 of the settings row both read 1 once both switches are on.
        assertEquals(1, settings.getInt(1));
        assertEquals(1, settings.getInt(2));
        videoEnds(player);
        // With both switches on, the end of the video opens some bhajan from the list, not one
        // fixed next id, and shows the random-play toast.
        assertTrue(ids.contains(opened(player)));
        assertEquals("Playing random bhajan", ShadowToast.getTextOfLatestToast());
    }
}
