/*
 * Owns the app's SQLite database. onCreate builds the video and lyrics catalogues from the bundled
 * installer lists, along with the history, favourites, blocked and settings tables, which point
 * back at catalogue rows by vid or by lyric ID. Each catalogue row gets a random sort_id, and
 * listing, next/previous browsing and shuffling all order by that column, so the play order is
 * random but stays fixed until a shuffle. The per-user tables hold one row per item, with the
 * newest entry having the highest ID, and the list queries join them back to the catalogue.
 * Methods called after creation fetch the writable database themselves and hand back open cursors
 * for the caller to close.
 */
package com.obdavik.app.krishnabhajan;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class DatabaseHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "bhajans";

    public DatabaseHelper(Context context) {
        // Version 5: raising this number makes Android call onUpgrade on the next open, which
        // reloads both catalogues.
        super(context, DATABASE_NAME, null, 5);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The two catalogue tables are created without IF NOT EXISTS because onUpgrade drops them
        // first. The user tables below use IF NOT EXISTS so that they survive an upgrade with
        // their rows intact.
        String createTable = "create table bhajans (ID INTEGER PRIMARY KEY AUTOINCREMENT,vid TEXT, title TEXT, description TEXT,sort_id INTEGER)";
        db.execSQL(createTable);

        createTable = "create table if not exists history (ID INTEGER PRIMARY KEY AUTOINCREMENT,vid TEXT)";
        db.execSQL(createTable);

        createTable = "create table if not exists favourites (ID INTEGER PRIMARY KEY AUTOINCREMENT,vid TEXT)";
        db.execSQL(createTable);

        createTable = "create table if not exists blocked (ID INTEGER PRIMARY KEY AUTOINCREMENT,vid TEXT)";
        db.execSQL(createTable);

        // settings is meant to hold a single row, because setSettings updates every row with no
        // WHERE clause.
        createTable = "create table if not exists settings (ID INTEGER PRIMARY KEY AUTOINCREMENT,autoplay INTEGER, randomplay INTEGER)";
        db.execSQL(createTable);

        createTable = "create table lyrics (ID INTEGER PRIMARY KEY AUTOINCREMENT,titleh TEXT, titlee TEXT, hindi TEXT, english TEXT,sort_id INTEGER)";
        db.execSQL(createTable);

        createTable = "create table if not exists history_lyrics (ID INTEGER PRIMARY KEY AUTOINCREMENT,lid TEXT)";
        db.execSQL(createTable);

        createTable = "create table if not exists favourites_lyrics (ID INTEGER PRIMARY KEY AUTOINCREMENT,lid TEXT)";
        db.execSQL(createTable);

        createTable = "create table if not exists blocked_lyrics (ID INTEGER PRIMARY KEY AUTOINCREMENT,lid TEXT)";
        db.execSQL(createTable);

        // Dropping lyrics in onUpgrade also drops these indexes, so a plain CREATE INDEX does not
        // fail when onCreate runs again.
        createTable = "CREATE INDEX titleh_index ON lyrics (titleh)";
        db.execSQL(createTable);

        createTable = "CREATE INDEX titlee_index ON lyrics (titlee)";
        db.execSQL(createTable);

        Integer cnt = 0;

        // count(*) yields one row. The check stops a second settings row from being added when
        // onCreate runs from onUpgrade, where settings is kept. On a fresh install cnt is 0, so a
        // row with autoplay 1 and randomplay 0 is inserted.
        Cursor res = db.rawQuery("Select count(*) from settings", null);
        if (res.getCount() == 0) cnt = 0;
        else {
            res.moveToNext();
            cnt = Integer.parseInt(res.getString(0));
        }
        res.close();

        if (cnt == 0) {
            ContentValues cv = new ContentValues();
            cv.put("autoplay", 1);
            cv.put("randomplay", 0);
            db.insert("settings", null, cv);

        }

        // Each installer list is inserted in turn. Insert order does not set browse order; that
        // comes from the random sort_id given to each row.
        List<Bhajan> bhajans;
        bhajans = DbOne.installer();
        process_db(db, bhajans);

        bhajans = DbTwo.installer();
        process_db(db, bhajans);

        bhajans = DbThree.installer();
        process_db(db, bhajans);

        bhajans = DbFour.installer();
        process_db(db, bhajans);


        List<Lyric> lyrics;
        lyrics = DbLyrics00.installer();
        process_db_lyrics(db, lyrics);

        lyrics = DbLyrics01.installer();
        process_db_lyrics(db, lyrics);

        lyrics = DbLyrics02.installer();
        process_db_lyrics(db, lyrics);

        lyrics = DbLyrics03.installer();
        process_db_lyrics(db, lyrics);

        lyrics = DbLyrics04.installer();
        process_db_lyrics(db, lyrics);

    }

    /**
     * Inserts every lyric with a random sort_id from 1 to 999999: nextInt(999999) gives 0 to
     * 999998, and one is added.
     */
    public void process_db_lyrics(SQLiteDatabase db, List<Lyric> lyrics) {

        int sid;
        for (int i = 0; i < lyrics.size(); i++) {

            Lyric lyric = lyrics.get(i);
            // A new Random is made for each row. Two rows can draw the same value, which only ties
            // their place in the order.
            sid = new Random().nextInt(999999) + 1;

            ContentValues cv = new ContentValues();
            cv.put("titleh", lyric.getTitleh());
            cv.put("titlee", lyric.getTitlee());
            cv.put("hindi", lyric.getHindi());
            cv.put("english", lyric.getEnglish());
            cv.put("sort_id", sid);

            db.insert("lyrics", null, cv);

        }
    }


    /**
     * Works like process_db_lyrics for videos, except that any vid in restricted_vids is never
     * inserted. Such a vid is therefore absent from lists, browsing, counts and random picks.
     */
    public void process_db(SQLiteDatabase db, List<Bhajan> bhajans) {
        List<String> restricted_vids = Arrays.asList("VbVkk2GADdc");
        int sid;
        for (int i = 0; i < bhajans.size(); i++) {

            Bhajan bhajan = bhajans.get(i);
            sid = new Random().nextInt(999999) + 1;

            ContentValues cv = new ContentValues();
            cv.put("vid", bhajan.getVid());
            cv.put("title", bhajan.getTitle());
            cv.put("description", bhajan.getDescription());
            cv.put("sort_id", sid);
            if (!restricted_vids.contains(bhajan.getVid())) {
                // Restricted videos are not installed
                db.insert("bhajans", null, cv);
            }

        }

    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only the two catalogues are dropped. History, favourites, blocked, their lyric
        // counterparts and settings keep their rows, and onCreate refills the catalogues with
        // fresh random sort_ids.
        db.execSQL("Drop Table IF EXISTS bhajans");
        db.execSQL("Drop Table IF EXISTS lyrics");
        onCreate(db);
    }

    public void shuffle() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Gives every bhajan a new sort_id. abs(random()) is at most about 9.22e18, so dividing by
        // 1e11 and adding 1 gives about 1 to 92,233,721. Later next, prev and list calls follow
        // the new order.
        db.execSQL("UPDATE bhajans SET sort_id = CAST(abs(random()) / 100000000000 AS INTEGER) +1");
    }
    /**
     * Returns false when a row with this vid already exists or when insert returns -1, and true
     * otherwise. A new row gets a random sort_id in the same range as installed ones.
     */
    public boolean addData(String vid, String title,String description) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put("vid", vid);
        cv.put("title", title);
        cv.put("description", description);
        cv.put("sort_id", new Random().nextInt(999999) + 1);

        Cursor res = db.rawQuery("Select * from bhajans where vid=?", new String[]{vid});
        if (res != null && res.getCount() > 0) { res.close(); return false; }
        else {
            res.close();
            long result = db.insert("bhajans", null, cv);
            if (result == -1) return false;
            else return true;
        }

    }

    /**
     * Adds a vid to a per-user table such as history or favourites. Deleting first keeps one row
     * per vid and gives it a new, highest ID, so re-adding moves the entry to the top of
     * getAllBhajans(tbl). Example: favourites holds A with id 1 and B with id 2. Adding A again
     * leaves B at 2 and A at 3, so the list shows A, then B.
     */
    public boolean addData_other(String tbl, String vid) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("vid", vid);

        removeData_other(tbl, vid);

        long result = db.insert(tbl, null, cv);
        if (result == -1) return false;
        else return true;
    }

    /**
     * Returns true when at least one row with this vid was deleted.
     */
    public boolean removeData_other(String tbl, String vid) {
        SQLiteDatabase db = this.getWritableDatabase();

        int result = db.delete(tbl, "vid=?", new String[]{vid});
        if (result > 0) return true;
        else return false;

    }

    public Cursor getBhajan(String vid) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The argument is compared with the ID primary key, not with the vid column, so the cursor
        // holds at most one row.
        Cursor res = db.rawQuery("Select * from bhajans where id=?", new String[]{vid});
        return res;
    }

    //Browsing bhajan
    //Get Next

    public Cursor nextBhajan(String sort_id) {

        SQLiteDatabase db = this.getWritableDatabase();
        // sort_id is bound as text, but the column's INTEGER affinity makes the comparison
        // numeric. The caller reads the first row as the next bhajan.
        Cursor res = db.rawQuery("Select * from bhajans where sort_id>? order by sort_id asc", new String[]{sort_id});
        if (res != null && res.getCount() > 0) return res;
        else {
            // Nothing lies after the given sort_id, so the whole list is returned from the lowest
            // sort_id, wrapping round. With sort_ids 10, 20, 30 and input 30, the first row is 10.
            res.close();
            res = db.rawQuery("Select * from bhajans order by sort_id asc", null);
            return res;
        }
    }

    public Cursor prevBhajan(String sort_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Mirror of nextBhajan. It returns the rows below sort_id in descending order and wraps to
        // the highest sort_id when the input is already the lowest.
        Cursor res = db.rawQuery("Select * from bhajans where sort_id<? order by sort_id desc", new String[]{sort_id});
        if (res != null && res.getCount() > 0) return res;
        else {
            res.close();
            res = db.rawQuery("Select * from bhajans order by sort_id desc", null);
            return res;
        }
    }

    public Cursor settings() {
        SQLiteDatabase db = this.getWritableDatabase();
        // autoplay and randomplay are stored as 1 or 0.
        Cursor res = db.rawQuery("Select * from settings", null);
        return res;
    }

    public void setSettings(Boolean autoplay, Boolean randomplay) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The Booleans are written as 1 or 0 literals, and every row in settings is updated.
        db.execSQL("UPDATE settings SET autoplay=" + ((autoplay) ? 1 : 0) + " , randomplay=" + ((randomplay) ? 1 : 0));

    }

    public Cursor randBhajan() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Picks one random row, regardless of sort_id.
        Cursor res = db.rawQuery("Select * from bhajans ORDER BY RANDOM() LIMIT 1", null);
        return res;
    }

    public Cursor getAllBhajans() {
        SQLiteDatabase db = this.getWritableDatabase();
        // where 1 is true for every row, so all bhajans come back in the current sort_id order.
        Cursor res = db.rawQuery("Select * from bhajans where 1 order by sort_id asc", null);
        return res;
    }

    public Cursor getAllBhajans(String tbl) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Joins the catalogue with a per-user table on vid and lists the newest entry first by
        // that table's ID. Bhajan columns come first (ID, vid, title, description, sort_id), and
        // the list screen reads them by position. tbl is placed straight into the SQL, so it must
        // be an existing table name with a vid column. Entries whose vid is not in bhajans drop
        // out of the join.
        Cursor res = db.rawQuery("Select * from bhajans," + tbl + " where bhajans.vid= " + tbl + ".vid  order by "+tbl+".id desc  ", null);
        return res;
    }

    public Cursor getBhajans(String keyword) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Matches the keyword anywhere in title or description. SQLite LIKE ignores case only for
        // ASCII letters. An empty keyword becomes %% and matches every row whose title or
        // description is not null.
        Cursor res = db.rawQuery("Select * from bhajans where title like ? or description like ? order by sort_id asc", new String[]{"%" + keyword + "%", "%" + keyword + "%"});
        return res;
    }

    public Integer getCount() {
        SQLiteDatabase db = this.getWritableDatabase();
        int resp;
        // count(*) returns one row; its value is read as a string and parsed.
        Cursor res = db.rawQuery("Select count(*) from bhajans", null);
        if (res.getCount() == 0) resp = 0;
        else {
            res.moveToNext();
            resp = Integer.parseInt(res.getString(0));
        }
        res.close();
        return resp;
    }

    public Integer getCount(String keyword) {
        SQLiteDatabase db = this.getWritableDatabase();
        int resp;
        // Uses the same condition as getBhajans(keyword), so the count equals that cursor's row
        // count.
        Cursor res = db.rawQuery("Select count(*) from bhajans where title like ? or description like ?", new String[]{"%" + keyword + "%", "%" + keyword + "%"});
        if (res.getCount() == 0) resp = 0;
        else {
            res.moveToNext();
            resp = Integer.parseInt(res.getString(0));
        }
        res.close();
        return resp;
    }

    public Integer getCount_tbl(String tbl) {
        SQLiteDatabase db = this.getWritableDatabase();
        int resp;
        // Counts the bhajans whose vid appears in tbl. This equals the row count of
        // getAllBhajans(tbl) as long as tbl holds each vid once, which addData_other keeps true by
        // deleting before it inserts.
        Cursor res = db.rawQuery("Select count(*) from bhajans where vid in (select vid from " + tbl + " )  ", null);
        if (res.getCount() == 0) resp = 0;
        else {
            res.moveToNext();
            resp = Integer.parseInt(res.getString(0));
        }
        res.close();
        return resp;

    }

    ///Lyrics code

    public Integer getCountLyrics() {
        SQLiteDatabase db = this.getWritableDatabase();
        int resp;
        // Counts all lyric rows.
        Cursor res = db.rawQuery("Select count(*) from lyrics", null);
        if (res.getCount() == 0) resp = 0;
        else {
            res.moveToNext();
            resp = Integer.parseInt(res.getString(0));
        }
        res.close();
        return resp;
    }

    public Integer getCountLyrics(String keyword) {
        SQLiteDatabase db = this.getWritableDatabase();
        int resp;
        // Uses the same condition as getLyrics(keyword).
        Cursor res = db.rawQuery("Select count(*) from lyrics where titleh like ? or titlee like ? ", new String[]{"%" + keyword + "%", "%" + keyword + "%"});
        if (res.getCount() == 0) resp = 0;
        else {
            res.moveToNext();
            resp = Integer.parseInt(res.getString(0));
        }
        res.close();
        return resp;
    }

    public Integer getCount_tbl_lyrics(String tbl) {
        SQLiteDatabase db = this.getWritableDatabase();
        int resp;
        // Lyric counterpart of getCount_tbl. lid holds a lyric ID as text, and the INTEGER
        // affinity of id converts it for the comparison.
        Cursor res = db.rawQuery("Select count(*) from lyrics where id in (select lid from " + tbl + " )  ", null);
        if (res.getCount() == 0) resp = 0;
        else {
            res.moveToNext();
            resp = Integer.parseInt(res.getString(0));
        }
        res.close();
        return resp;

    }

    public Cursor getAllLyrics(String tbl) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Lyric columns come first, so column 0 is lyrics.ID. The newest entry in tbl is listed
        // first.
        Cursor res = db.rawQuery("Select * from lyrics," + tbl + " where lyrics.id= " + tbl + ".lid  order by "+tbl+".id desc  ", null);
        return res;
    }

    public Cursor getAllLyrics() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns every lyric in the current sort_id order.
        Cursor res = db.rawQuery("Select * from lyrics where 1 order by sort_id asc", null);
        return res;
    }

    public Cursor getLyrics(String keyword) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Has no ORDER BY, so rows come in the order SQLite scans them, not in sort_id order.
        Cursor res = db.rawQuery("Select * from lyrics where titleh like ? or titlee like ? ", new String[]{"%" + keyword + "%", "%" + keyword + "%"});
        return res;
    }

    public Cursor randLyric() {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res = db.rawQuery("Select * from lyrics ORDER BY RANDOM() LIMIT 1", null);
        return res;
    }

    /**
     * Uses the same delete-then-insert as addData_other, keyed by lid, so a re-added lyric moves
     * to the top of getAllLyrics(tbl).
     */
    public boolean addData_other_lyrics(String tbl, String lid) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("lid", lid);

        removeData_other_lyrics(tbl, lid);

        long result = db.insert(tbl, null, cv);
        if (result == -1) return false;
        else return true;
    }

    public boolean removeData_other_lyrics(String tbl, String lid) {
        SQLiteDatabase db = this.getWritableDatabase();

        // Returns true when at least one row with this lid was deleted.
        int result = db.delete(tbl, "lid=?", new String[]{lid});
        if (result > 0) return true;
        else return false;

    }

    public Cursor getLyric(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Looks up by the ID primary key, so the cursor has at most one row.
        Cursor res = db.rawQuery("Select * from lyrics where id=?", new String[]{id});
        return res;
    }

    //Browsing lyrics
    //Get Next
    public Cursor nextLyric(String sort_id) {

        SQLiteDatabase db = this.getWritableDatabase();
        // Wraps round the same way as nextBhajan, over all lyrics.
        Cursor res = db.rawQuery("Select * from lyrics where sort_id>? order by sort_id asc", new String[]{sort_id});
        if (res != null && res.getCount() > 0) return res;
        else {
            res.close();
            res = db.rawQuery("Select * from lyrics order by sort_id asc", null);
            return res;
        }
    }

    public Cursor nextLyric(String sort_id, String keyword) {

        SQLiteDatabase db = this.getWritableDatabase();
        // Steps forward within the lyrics whose titleh or titlee matches. If no match lies after
        // sort_id, the first match from the lowest sort_id is returned. If no lyric matches at
        // all, that cursor is empty.
        Cursor res = db.rawQuery("Select * from lyrics where sort_id>?  and (titleh like ? or titlee like ? ) order by sort_id asc ", new String[]{sort_id, "%" + keyword + "%", "%" + keyword + "%"});
        if (res != null && res.getCount() > 0) return res;
        else {
            res.close();
            res = db.rawQuery("Select * from lyrics where titleh like ? or titlee like ?  order by sort_id asc ", new String[]{"%" + keyword + "%", "%" + keyword + "%"});
            return res;
        }
    }

    public Cursor prevLyric(String sort_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res = db.rawQuery("Select * from lyrics where sort_id<? order by sort_id desc", new String[]{sort_id});
        if (res != null && res.getCount() > 0) return res;
        else {
            res.close();
            res = db.rawQuery("Select * from lyrics order by sort_id desc", null);
            return res;
        }
    }

    public Cursor prevLyric(String sort_id, String keyword) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Steps back within the matches, then wraps to the highest-sorted match.
        Cursor res = db.rawQuery("Select * from lyrics where sort_id<?  and (titleh like ? or titlee like ? ) order by sort_id desc ", new String[]{sort_id, "%" + keyword + "%", "%" + keyword + "%"});
        if (res != null && res.getCount() > 0) return res;
        else {
            res.close();
            res = db.rawQuery("Select * from lyrics where titleh like ? or titlee like ?  order by sort_id desc ", new String[]{"%" + keyword + "%", "%" + keyword + "%"});
            if (res != null && res.getCount() > 0) return res; else
            {res.close();
                // Reached only when the keyword matches no lyric. The cursor then holds every
                // lyric in descending order, so it has rows whenever the table does.
                res = db.rawQuery("Select * from lyrics order by sort_id desc ", null);
                return res;}


        }
    }

    public void shuffleLyrics() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Applies the same re-randomising as shuffle to lyrics, giving about 1 to 92,233,721.
        db.execSQL("UPDATE lyrics SET sort_id = CAST(abs(random()) / 100000000000 AS INTEGER) +1");

    }


}
