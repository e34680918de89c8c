/*
 * Drives MainActivity, the bhajan list, under Robolectric and checks each screen action against
 * rows read straight from SQL: the total and row order, search over title and description, the
 * random button and row clicks that start VideoPlayer, shuffle, and the favourites and history
 * menus that open Favourites. Thumbnail downloads are queued instead of run, except in the
 * ImageLoadTask test, which swaps in an inline executor and a local HTTP server. Each test gets a
 * fresh activity and database from setup.
 */
package com.obdavik.app.krishnabhajan;

import static com.obdavik.app.krishnabhajan.Rows.column;
import static com.obdavik.app.krishnabhajan.Rows.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BhajanScreensTest {
    /** Thumbnail downloads that the screens start; kept here, off the network. */
    final List<Runnable> thumbnails = new ArrayList<Runnable>();
    MainActivity main;
    DatabaseHelper helper;

    @Before
    public void start() {
        // Must come before the activity is built, because its first layout already starts
        // thumbnail tasks.
        ShadowPausedAsyncTask.overrideExecutor(thumbnails::add);
        main = Robolectric.setupActivity(MainActivity.class);
        // A second helper on the activity's context, used only to read the expected rows with
        // plain SQL.
        helper = new DatabaseHelper(main);
    }

    ListView list() {
        return main.findViewById(R.id.listView);
    }

    void search(String keyword) {
        ((EditText) main.findViewById(R.id.editSearch)).setText(keyword);
        // Search runs on the go button, not on typing, so the click is needed after setting the
        // text.
        main.findViewById(R.id.goButton).performClick();
    }

    static String opened(android.app.Activity from) {
        // Yields the bhajan id that the activity last asked VideoPlayer to open, for comparison
        // with the id column of bhajans.
        return Rows.opened(from, VideoPlayer.class);
    }

    @Test
    public void listShowsEveryBhajanInSortOrderWithAThumbnailEach() {
        // The total view shows the count as text, so the count is compared in its string form.
        assertEquals(helper.getCount().toString(), ((TextView) main.findViewById(R.id.totalView)).getText().toString());
        // Setup already rendered some rows and queued their downloads; clearing here leaves only
        // those started by rendering the rows below.
        thumbnails.clear();
        assertEquals(column(helper, "select title from bhajans order by sort_id"), titles(list()));
        // One queued download per bhajan row is expected from rendering the whole list once.
        assertEquals(helper.getCount().intValue(), thumbnails.size());
    }

    @Test
    public void searchMatchesTitleOrDescriptionAndNothingElse() {
        // Lowercase "aarti" must still find "Om Jai Jagdish Hare Aarti", so the title match does
        // not depend on case.
        search("aarti");
        assertEquals(Arrays.asList("Om Jai Jagdish Hare Aarti"), titles(list()));
        // "flute" occurs only in a description, which shows descriptions are searched too.
        search("flute");
        assertEquals(Arrays.asList("Achyutam Keshavam"), titles(list()));
        search("no such bhajan");
        assertEquals(0, list().getAdapter().getCount());
    }

    @Test
    public void randomButtonAndARowOpenVideoPlayer() {
        main.findViewById(R.id.randButton).performClick();
        assertTrue(column(helper, "select id from bhajans").contains(opened(main)));
        // A view built with no recycled row still opens its bhajan when clicked; position 3 is the
        // fourth row in sort_id order.
        list().getAdapter().getView(3, null, list()).performClick();
        assertEquals(column(helper, "select id from bhajans order by sort_id").get(3), opened(main));
    }

    @Test
    public void shuffleGivesNewSortIdsAndShowsTheWholeListAgain() {
        // Reading sort_ids in id order ties each value to its row, so any reordering by the
        // shuffle shows up as a changed list.
        List<String> before = column(helper, "select sort_id from bhajans order by id");
        // Filtering first proves that shuffle also clears the search and brings back every row.
        search("aarti");
        shadowOf(main).clickMenuItem(R.id.shuffle);
        assertNotEquals(before, column(helper, "select sort_id from bhajans order by id"));
        assertEquals("", ((EditText) main.findViewById(R.id.editSearch)).getText().toString());
        assertEquals(column(helper, "select title from bhajans order by sort_id"), titles(list()));
    }

    @Test
    public void historyAndFavouritesMenuOpenTheirListsNewestFirst() {
        // Favourites are added oldest to newest: "Om Jai Jagdish Hare Aarti" first, then "Achyutam
        // Keshavam".
        helper.addData_other("favourites", "kbDbTwo0001");
        helper.addData_other("favourites", "kbDbOne0002");
        helper.addData_other("history", "kbDbFour001");

        shadowOf(main).clickMenuItem(R.id.favourites);
        // Feeding the started intent to buildActivity gives Favourites the same extras the menu
        // set, which decide its title and list.
        Favourites favourites = Robolectric.buildActivity(Favourites.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("Favourite Bhajans", favourites.getTitle().toString());
        assertEquals("2", ((TextView) favourites.findViewById(R.id.totalView)).getText().toString());
        ListView list = favourites.findViewById(R.id.listView);
        // Newest first, so the later favourite "Achyutam Keshavam" leads.
        assertEquals(Arrays.asList("Achyutam Keshavam", "Om Jai Jagdish Hare Aarti"), titles(list));
        list.getAdapter().getView(1, null, list).performClick();
        // Row 1 is the older favourite, kbDbTwo0001, so its id is looked up by that vid.
        assertEquals(column(helper, "select id from bhajans where vid='kbDbTwo0001'").get(0), opened(favourites));

        shadowOf(main).clickMenuItem(R.id.history);
        ActivityController<Favourites> shown = Robolectric.buildActivity(Favourites.class, shadowOf(main).getNextStartedActivity()).setup();
        Favourites history = shown.get();
        assertEquals("History", history.getTitle().toString());
        // Only the one vid put into history beforehand is listed.
        assertEquals(Arrays.asList("Madhurashtakam"), titles((ListView) history.findViewById(R.id.listView)));
        // The history screen is paused and stopped to stand behind the player that opens next.
        shown.pause().stop();
        list.getAdapter().getView(1, null, list).performClick();
        // Running the VideoPlayer through setup runs its onCreate, which writes the opened vid
        // into history.
        Robolectric.buildActivity(VideoPlayer.class, shadowOf(favourites).getNextStartedActivity()).setup();
        // Bringing the history screen back must reload its list, so the new visit appears on top
        // without rebuilding the activity.
        shown.restart().start().resume();
        assertEquals(Arrays.asList("Om Jai Jagdish Hare Aarti", "Madhurashtakam"), titles((ListView) history.findViewById(R.id.listView)));
    }

    /**
     * Serves a fixed payload from a local server and checks that ImageLoadTask puts a bitmap into
     * the view on success and leaves a drawable without one when the path has no handler.
     */
    @Test
    public void imageLoadTaskShowsTheDownloadedImageAndClearsOnFailure() throws Exception {
        byte[] png = Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
        // Port 0 lets the system pick a free port on the loopback address; the backlog of 0 asks
        // for the default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only this path has a context; any other path finds no handler and gets an error status
        // from the JDK server.
        server.createContext("/vi/kbDbOne0001/default.jpg", exchange -> {
            // The exact body length is sent so the client reads the whole payload.
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
        // The base URL uses the port actually bound, read back from the server.
        String host = "http://127.0.0.1:" + server.getAddress().getPort();
        // Runs each AsyncTask inline on the calling thread, so the download finishes inside
        // execute and only the result delivery is left on the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        try {
            ImageView image = new ImageView(main);
            main.new ImageLoadTask(host + "/vi/kbDbOne0001/default.jpg", image).execute();
            // Idling the main looper delivers the task's result to the view.
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());

            // The same view is reused, so a null bitmap afterwards shows the failed download
            // replaced the earlier image.
            main.new ImageLoadTask(host + "/vi/missing0000/default.jpg", image).execute();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(((BitmapDrawable) image.getDrawable()).getBitmap());
        } finally {
            // Stopped in finally with no delay so the port is freed even when an assertion fails.
            server.stop(0);
        }
    }
}
