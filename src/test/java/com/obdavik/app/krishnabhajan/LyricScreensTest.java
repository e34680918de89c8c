/*
 * Drives the lyric screens under Robolectric: LyricsActivity's list, search, random button and
 * shuffle, LyricActivity's display of the four parts, next, previous and random with wrap-around,
 * favourites and history through FavouriteLyricsActivity, copying to the clipboard, and the two
 * switches stored in the shared settings row. Expected values come from SQL on the lyrics tables
 * through a second helper. Each LyricActivity is built from an intent with an "id" extra and fully
 * set up, which also records a visit in history_lyrics.
 */
package com.obdavik.app.krishnabhajan;

import static com.obdavik.app.krishnabhajan.Rows.column;
import static com.obdavik.app.krishnabhajan.Rows.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LyricScreensTest {
    LyricsActivity lyrics;
    DatabaseHelper helper;

    @Before
    public void start() {
        lyrics = Robolectric.setupActivity(LyricsActivity.class);
        helper = new DatabaseHelper(lyrics);
    }

    ListView list() {
        return lyrics.findViewById(R.id.listView);
    }

    static String opened(android.app.Activity from) {
        return Rows.opened(from, LyricActivity.class);
    }

    /**
     * Full setup runs onCreate, which reads the lyric row and stores the visit, so each call
     * counts in history.
     */
    LyricActivity read(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LyricActivity.class).putExtra("id", id);
        return Robolectric.buildActivity(LyricActivity.class, intent).setup().get();
    }

    static String text(LyricActivity lyric, int id) {
        return ((TextView) lyric.findViewById(id)).getText().toString();
    }

    String idOf(String titlee) {
        // Maps an English title from the installers to the row id given at install.
        return column(helper, "select id from lyrics where titlee='" + titlee + "'").get(0);
    }

    @Test
    public void listShowsTheHindiTitleOrElseTheEnglishOne() {
        assertEquals(helper.getCountLyrics().toString(), ((TextView) lyrics.findViewById(R.id.totalView)).getText().toString());
        // The list shows the Hindi title, or the English one when the Hindi title is empty; the
        // SQL case expression mirrors that rule.
        assertEquals(column(helper, "select case when titleh = '' then titlee else titleh end from lyrics order by sort_id"),
                titles(list()));
        // "Govinda Jaya Jaya" has an empty Hindi title, so it appears in English.
        assertTrue(titles(list()).contains("Govinda Jaya Jaya"));
    }

    @Test
    public void searchHidesTheKeyboardAndMatchesEitherTitle() {
        EditText search = lyrics.findViewById(R.id.editSearch);
        InputMethodManager imm = (InputMethodManager) lyrics.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus and a shown keyboard are set up first so the search can be seen to hide it.
        shadowOf(lyrics).setCurrentFocus(search);
        imm.showSoftInput(search, 0);
        search.setText("गोविन्द");
        lyrics.findViewById(R.id.goButton).performClick();
        assertFalse(shadowOf(imm).isSoftInputVisible());
        // "गोविन्द" is in two Hindi titles, "श्री कृष्ण गोविन्द हरे मुरारे" and "गोविन्द बोलो हरि
        // गोपाल बोलो", so two rows match.
        assertEquals(2, list().getAdapter().getCount());
        search.setText("jaya");
        lyrics.findViewById(R.id.goButton).performClick();
        // Lowercase "jaya" finds the English title "Govinda Jaya Jaya", so case does not matter in
        // the match.
        assertEquals(Arrays.asList("Govinda Jaya Jaya"), titles(list()));
        search.setText("no such lyric");
        lyrics.findViewById(R.id.goButton).performClick();
        assertEquals(0, list().getAdapter().getCount());
    }

    @Test
    public void randomButtonAndARowOpenALyric() {
        lyrics.findViewById(R.id.randButton).performClick();
        assertTrue(column(helper, "select id from lyrics").contains(opened(lyrics)));
        // Position 2 is the third lyric in sort_id order.
        list().getAdapter().getView(2, null, list()).performClick();
        assertEquals(column(helper, "select id from lyrics order by sort_id").get(2), opened(lyrics));
    }

    @Test
    public void shuffleGivesNewSortIdsAndShowsTheWholeListAgain() {
        List<String> before = column(helper, "select sort_id from lyrics order by id");
        ((EditText) lyrics.findViewById(R.id.editSearch)).setText("jaya");
        // The search is called directly instead of through the go button.
        lyrics.search();
        shadowOf(lyrics).clickMenuItem(R.id.shuffle);
        assertNotEquals(before, column(helper, "select sort_id from lyrics order by id"));
        assertEquals("", ((EditText) lyrics.findViewById(R.id.editSearch)).getText().toString());
        // After the shuffle every lyric is listed again, not just the filtered one.
        assertEquals(helper.getCountLyrics().intValue(), list().getAdapter().getCount());
    }

    @Test
    public void lyricShowsItsPartsHidesEmptyOnesAndStoresTheVisit() {
        LyricActivity lyric = read(idOf("Om Jai Jagdish Hare"));
        // vtitle holds the Hindi title, textLyric the Hindi text, titleEnglish and lyricEnglish
        // the English ones.
        assertEquals("ॐ जय जगदीश हरे", text(lyric, R.id.vtitle));
        assertTrue(text(lyric, R.id.textLyric).startsWith("ॐ जय जगदीश हरे, स्वामी"));
        assertEquals("Om Jai Jagdish Hare", text(lyric, R.id.titleEnglish));
        assertTrue(text(lyric, R.id.lyricEnglish).startsWith("Om Jai Jagdish Hare, Swami"));
        assertEquals(View.VISIBLE, lyric.findViewById(R.id.vtitle).getVisibility());
        // The screen puts an AdView as the first child of adbox.
        assertTrue(((LinearLayout) lyric.findViewById(R.id.adbox)).getChildAt(0) instanceof AdView);

        lyric = read(idOf("Govinda Jaya Jaya"));
        // With an empty Hindi title and text both Hindi views are GONE while the English text
        // stays visible.
        assertEquals(View.GONE, lyric.findViewById(R.id.vtitle).getVisibility());
        assertEquals(View.GONE, lyric.findViewById(R.id.textLyric).getVisibility());
        assertEquals(View.VISIBLE, lyric.findViewById(R.id.lyricEnglish).getVisibility());
        // Newest first, the two visits made by read in this test are recorded in order.
        assertEquals(Arrays.asList(idOf("Govinda Jaya Jaya"), idOf("Om Jai Jagdish Hare")),
                column(helper, "select lid from history_lyrics order by id desc"));
    }

    @Test
    public void nextPreviousAndRandomReplaceTheScreenWrappingRound() {
        // Sort order is what next and previous walk, so ids are read in that order.
        List<String> ids = column(helper, "select id from lyrics order by sort_id");
        int last = ids.size() - 1;
        LyricActivity lyric = read(ids.get(last));
        lyric.findViewById(R.id.nextButton).performClick();
        // Next on the last lyric wraps to the first.
        assertEquals(ids.get(0), opened(lyric));
        // The old screen finishes, so the new one replaces it instead of stacking.
        assertTrue(lyric.isFinishing());
        lyric = read(ids.get(0));
        lyric.findViewById(R.id.prevButton).performClick();
        // Previous on the first lyric wraps to the last.
        assertEquals(ids.get(last), opened(lyric));
        lyric = read(ids.get(1));
        lyric.findViewById(R.id.nextButton).performClick();
        // Away from the ends next and previous move by one: from index 1 to 2 and to 0.
        assertEquals(ids.get(2), opened(lyric));
        lyric = read(ids.get(1));
        lyric.findViewById(R.id.prevButton).performClick();
        assertEquals(ids.get(0), opened(lyric));
        lyric = read(ids.get(1));
        lyric.findViewById(R.id.randButton).performClick();
        assertTrue(ids.contains(opened(lyric)));
    }

    @Test
    public void favouriteIsStoredWithAToastAndTheMenuListsItNewestFirst() {
        read(idOf("Jai Radha Madhav")).findViewById(R.id.favButton).performClick();
        // The lyric screen reuses the bhajan wording in its toast.
        assertEquals("Bhajan Added to Your Favourites", ShadowToast.getTextOfLatestToast());
        read(idOf("Govinda Jaya Jaya")).findViewById(R.id.favButton).performClick();

        shadowOf(lyrics).clickMenuItem(R.id.favourites);
        ActivityController<FavouriteLyricsActivity> shown = Robolectric.buildActivity(FavouriteLyricsActivity.class,
                shadowOf(lyrics).getNextStartedActivity()).setup();
        FavouriteLyricsActivity favourites = shown.get();
        assertEquals("Favourite Bhajan Lyrics", favourites.getTitle().toString());
        assertEquals("2", ((TextView) favourites.findViewById(R.id.totalView)).getText().toString());
        ListView list = favourites.findViewById(R.id.listView);
        // Newest first: "Govinda Jaya Jaya" in English since its Hindi title is empty, then "जय
        // राधा माधव".
        assertEquals(Arrays.asList("Govinda Jaya Jaya", "जय राधा माधव"), titles(list));
        list.getAdapter().getView(1, null, list).performClick();
        assertEquals(idOf("Jai Radha Madhav"), opened(favourites));
        // The favourites screen is paused and stopped while another lyric is added as a favourite
        // behind it.
        shown.pause().stop();
        read(idOf("Achyutam Keshavam")).findViewById(R.id.favButton).performClick();
        // On restart the list reloads, so the third favourite shows on top without a new activity.
        shown.restart().start().resume();
        assertEquals(Arrays.asList("अच्युतम केशवम", "Govinda Jaya Jaya", "जय राधा माधव"), titles(list));

        shadowOf(lyrics).clickMenuItem(R.id.history);
        FavouriteLyricsActivity history = Robolectric.buildActivity(FavouriteLyricsActivity.class,
                shadowOf(lyrics).getNextStartedActivity()).setup().get();
        assertEquals("Lyrics History", history.getTitle().toString());
        // History holds three visits, one for each read above: Jai Radha Madhav, Govinda Jaya Jaya
        // and Achyutam Keshavam.
        assertEquals("3", ((TextView) history.findViewById(R.id.totalView)).getText().toString());
    }

    ClipData copy(String id) {
        LyricActivity lyric = read(id);
        // The button with id backButton copies the shown lyric to the clipboard.
        lyric.findViewById(R.id.backButton).performClick();
        return ((ClipboardManager) lyric.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
    }

    @Test
    public void copyPutsTheShownPartsOnTheClipboardLabelledByTitle() {
        ClipData clip = copy(idOf("Jai Radha Madhav"));
        assertEquals("जय राधा माधव", clip.getDescription().getLabel().toString());
        // Each shown part is followed by "\n\r\n\r", in the order Hindi title, Hindi text, English
        // title, English text.
        assertEquals("जय राधा माधव\n\r\n\rजय राधा माधव, जय कुंज बिहारी\nजय गोपी जन वल्लभ, जय गिरिवर धारी\n\r\n\r"
                + "Jai Radha Madhav\n\r\n\rJai Radha Madhav, Jai Kunj Bihari\nJai Gopi Jana Vallabha, Jai Girivara Dhari\n\r\n\r",
                clip.getItemAt(0).getText().toString());
        // With no Hindi title the label falls back to the English title.
        assertEquals("Govinda Jaya Jaya", copy(idOf("Govinda Jaya Jaya")).getDescription().getLabel().toString());

        // A row with both titles and the Hindi text empty checks the last fallback; its id is the
        // highest, read back below.
        helper.getWritableDatabase().execSQL("insert into lyrics (titleh, titlee, hindi, english, sort_id) values ('', '', '', 'Only words', 1)");
        clip = copy(column(helper, "select max(id) from lyrics").get(0));
        // With neither title set the label is "Bhajan", and only the English text, with its
        // separator, is copied.
        assertEquals("Bhajan", clip.getDescription().getLabel().toString());
        assertEquals("Only words\n\r\n\r", clip.getItemAt(0).getText().toString());
        assertEquals("Bhajan Copied to Clipboard", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void switchesAreSavedAndShownOnTheNextScreen() {
        LyricActivity lyric = read(idOf("Jai Radha Madhav"));
        ((Switch) lyric.findViewById(R.id.autoplay)).setChecked(false);
        ((Switch) lyric.findViewById(R.id.randomplay)).setChecked(true);
        Cursor settings = helper.settings();
        settings.moveToFirst();
        // Column 1 holds autoplay and column 2 random play, stored as 0 and 1.
        assertEquals(0, settings.getInt(1));
        assertEquals(1, settings.getInt(2));
        lyric = read(idOf("Om Jai Jagdish Hare"));
        // A newly opened lyric reads the stored flags into its switches.
        assertFalse(((Switch) lyric.findViewById(R.id.autoplay)).isChecked());
        assertTrue(((Switch) lyric.findViewById(R.id.randomplay)).isChecked());
    }
}
