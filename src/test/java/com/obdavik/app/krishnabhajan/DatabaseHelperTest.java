/*
 * Checks DatabaseHelper straight against a Robolectric SQLite database: the first install from the
 * Db installers with empty user tables and one settings row, an upgrade that reinstalls bhajans
 * and lyrics but keeps the user's tables and settings, refusal of a duplicate vid, the vid filter
 * in process_db, and history and favourites that store each id once and list the newest first. The
 * expected content is rebuilt from the same installers rather than written out.
 */
package com.obdavik.app.krishnabhajan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
    DatabaseHelper helper;
    SQLiteDatabase db;

    @Before
    public void open() {
        helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // Tests below need the database itself for raw queries and to pass to onUpgrade and
        // process_db.
        db = helper.getWritableDatabase();
    }

    String one(String sql) {
        // First value of the first column of the query's result.
        return Rows.column(helper, sql).get(0);
    }

    @Test
    public void firstRunInstallsEveryBhajanAndLyricWithSettings() {
        List<Bhajan> bhajans = new ArrayList<Bhajan>();
        // Concatenating the installers in this order gives the expected bhajans and the index used
        // below.
        for (List<Bhajan> part : Arrays.asList(DbOne.installer(), DbTwo.installer(), DbThree.installer(), DbFour.installer())) {
            bhajans.addAll(part);
        }
        List<Lyric> lyrics = new ArrayList<Lyric>();
        for (List<Lyric> part : Arrays.asList(DbLyrics00.installer(), DbLyrics01.installer(), DbLyrics02.installer(),
                DbLyrics03.installer(), DbLyrics04.installer())) {
            lyrics.addAll(part);
        }
        assertEquals(bhajans.size(), (int) helper.getCount());
        assertEquals(lyrics.size(), (int) helper.getCountLyrics());
        // A fresh install leaves every history, favourites and blocked table empty, for bhajans
        // and lyrics alike.
        for (String tbl : new String[]{"history", "favourites", "blocked", "history_lyrics", "favourites_lyrics", "blocked_lyrics"}) {
            assertEquals("0", one("select count(*) from " + tbl));
        }
        Cursor settings = helper.settings();
        // Exactly one settings row exists; column 1 is autoplay and column 2 random play,
        // installed on and off respectively.
        assertEquals(1, settings.getCount());
        settings.moveToFirst();
        assertEquals(1, settings.getInt(1));
        assertEquals(0, settings.getInt(2));

        // DbOne supplies two entries, so index 2 is the first of DbTwo, vid "kbDbTwo0001", looked
        // up by vid to check its title and description.
        Bhajan b = bhajans.get(2);
        Cursor row = db.rawQuery("select title, description from bhajans where vid=?", new String[]{b.getVid()});
        row.moveToFirst();
        assertEquals(b.getTitle(), row.getString(0));
        assertEquals(b.getDescription(), row.getString(1));
        // Index 0 is the first entry of DbLyrics00, found by its Hindi title.
        Lyric l = lyrics.get(0);
        row = db.rawQuery("select titlee, hindi, english from lyrics where titleh=?", new String[]{l.getTitleh()});
        row.moveToFirst();
        assertEquals(l.getTitlee(), row.getString(0));
        assertEquals(l.getHindi(), row.getString(1));
        assertEquals(l.getEnglish(), row.getString(2));
        // Every installed row must get a sort_id from 1 to 999999, for bhajans and lyrics both.
        assertEquals("0", one("select count(*) from bhajans where sort_id not between 1 and 999999"));
        assertEquals("0", one("select count(*) from lyrics where sort_id not between 1 and 999999"));
    }

    @Test
    public void upgradeReinstallsBhajansAndLyricsAndKeepsTheUsersTables() {
        int bhajans = helper.getCount();
        int lyrics = helper.getCountLyrics();
        // A bhajan added by hand is not in any installer, so it should be gone after the upgrade.
        helper.addData("newVid00001", "Added", "by hand");
        helper.addData_other("favourites", "kbDbOne0001");
        helper.addData_other_lyrics("history_lyrics", "1");
        // Settings are flipped to autoplay off and random play on so the upgrade's effect on them
        // can be seen.
        helper.setSettings(false, true);

        // Called directly with versions 5 to 6, on the database opened in setup.
        helper.onUpgrade(db, 5, 6);

        // Counts are back to the installer totals, so the hand-added row was dropped and the
        // installer rows put back.
        assertEquals(bhajans, (int) helper.getCount());
        assertEquals(lyrics, (int) helper.getCountLyrics());
        assertEquals(1, (int) helper.getCount_tbl("favourites"));
        assertEquals(1, (int) helper.getCount_tbl_lyrics("history_lyrics"));
        // Both flags survive the upgrade as "0 1", and the table still has a single row.
        assertEquals("0 1", one("select autoplay || ' ' || randomplay from settings"));
        assertEquals("1", one("select count(*) from settings"));
    }

    @Test
    public void addDataRefusesAVidThatIsThere() {
        assertTrue(helper.addData("newVid00001", "Sandhya Aarti", "Lamps at dusk"));
        assertEquals("Sandhya Aarti", one("select title from bhajans where vid='newVid00001'"));
        // A vid added by hand is refused a second time, and so is one from the installers.
        assertFalse(helper.addData("newVid00001", "Other", "Other"));
        assertFalse(helper.addData("kbDbOne0001", "Other", "Other"));
        // The refused adds left no second row.
        assertEquals("1", one("select count(*) from bhajans where vid='newVid00001'"));
    }

    @Test
    public void processDbLeavesOutARestrictedVid() {
        int before = helper.getCount();
        // Of the two entries passed in, only the allowed vid is inserted, so the count grows by
        // one.
        helper.process_db(db, Arrays.asList(new Bhajan("VbVkk2GADdc", "Restricted", "r"), new Bhajan("allowed0001", "Allowed", "a")));
        assertEquals(before + 1, (int) helper.getCount());
        assertEquals("0", one("select count(*) from bhajans where vid='VbVkk2GADdc'"));
    }

    @Test
    public void historyStoresAVidOnceAndListsTheNewestFirst() {
        helper.addData_other("history", "kbDbOne0001");
        helper.addData_other("history", "kbDbTwo0001");
        // Adding a vid already in history does not add a row; the total stays at two.
        helper.addData_other("history", "kbDbOne0001");
        assertEquals("2", one("select count(*) from history"));
        assertEquals(2, (int) helper.getCount_tbl("history"));
        Cursor rows = helper.getAllBhajans("history");
        assertEquals(2, rows.getCount());
        rows.moveToFirst();
        // The repeated vid comes first, so adding it again makes it the newest entry; column 1 of
        // the row holds the vid.
        assertEquals("kbDbOne0001", rows.getString(1));

        helper.addData_other_lyrics("favourites_lyrics", "2");
        helper.addData_other_lyrics("favourites_lyrics", "3");
        // Lyric favourites follow the same rule: three adds of two distinct ids give two rows.
        helper.addData_other_lyrics("favourites_lyrics", "2");
        assertEquals(2, (int) helper.getCount_tbl_lyrics("favourites_lyrics"));
        rows = helper.getAllLyrics("favourites_lyrics");
        assertEquals(2, rows.getCount());
        rows.moveToFirst();
        // Column 0 of the lyrics cursor gives the stored id, and the re-added "2" is listed first.
        assertEquals("2", rows.getString(0));
    }
}
