/*
 * Plays one bhajan, chosen by the numeric "id" extra, and lets the user step to the next, previous
 * or a random bhajan, add it to favourites and toggle the two stored play settings, as
 * LyricActivity does for lyrics. The video plays in a WebView page with YouTube's IFrame player;
 * the page reports the video's end through the "Android" JavaScript interface, and with autoplay
 * on the next bhajan opens, or a random one with random play on.
 */
package com.obdavik.app.krishnabhajan;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

public class VideoPlayer extends AppCompatActivity {
    TextView vtitle;
    TextView description;
    WebView webView;
    ImageButton prevButton;
    ImageButton nextButton;
    ImageButton randButton;
    ImageButton favButton;
    int id;
    DatabaseHelper bhajans;
    /** Cursor for the bhajan on screen, left on its first row. */
    Cursor results;
    Switch autoplay;
    Switch randomplay;
    Boolean ap;
    Boolean rp;
    Cursor settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);

        this.vtitle = (TextView) findViewById(R.id.vtitle);
        this.description = (TextView) findViewById(R.id.description);
        this.webView = (WebView) findViewById(R.id.webView);
        this.prevButton = (ImageButton) findViewById(R.id.prevButton);
        this.randButton = (ImageButton) findViewById(R.id.randButton);
        this.nextButton = (ImageButton) findViewById(R.id.nextButton);
        this.favButton = (ImageButton) findViewById(R.id.favButton);
        this.autoplay = (Switch) findViewById(R.id.autoplay);
        this.randomplay = (Switch) findViewById(R.id.randomplay);

        id = Integer.parseInt(getIntent().getStringExtra("id"));
        bhajans = new DatabaseHelper(this);
        results = bhajans.getBhajan(String.valueOf(id));
        results.moveToFirst();
        final String vid = results.getString(results.getColumnIndex("vid"));
        this.vtitle.setText(results.getString(results.getColumnIndex("title")));
        this.description.setText(results.getString(results.getColumnIndex("description")));

        // Settings columns 1 and 2 are autoplay and random play; only the value 1 counts as on.
        settings = bhajans.settings();
        settings.moveToFirst();
        ap = settings.getInt(1) == 1;
        rp = settings.getInt(2) == 1;
        autoplay.setChecked(ap);
        randomplay.setChecked(rp);
        bhajans.addData_other("history", vid);

        autoplay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                ap = b;
                bhajans.setSettings(ap, rp);
            }
        });

        randomplay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                rp = b;
                bhajans.setSettings(ap, rp);
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                next();
            }
        });

        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(VideoPlayer.this, "Playing previous bhajan", Toast.LENGTH_SHORT).show();
                open(bhajans.prevBhajan(results.getString(results.getColumnIndex("sort_id"))));
            }
        });

        randButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playRandomBhajan();
            }
        });

        favButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bhajans.addData_other("favourites", vid);
                Toast.makeText(VideoPlayer.this, "Bhajan Added to Your Favourites", Toast.LENGTH_LONG).show();
            }
        });

        // The page plays the video by itself, without waiting for a tap, when autoplay is on.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.addJavascriptInterface(new PlayerEvents(), "Android");
        webView.loadDataWithBaseURL("https://www.youtube.com", "<html><body style=\"margin:0\">"
                + "<div id=\"player\"></div>"
                + "<script src=\"https://www.youtube.com/iframe_api\"></script><script>"
                + "function onYouTubeIframeAPIReady() { new YT.Player('player', {"
                + "width: '100%', height: '100%', videoId: '" + vid + "',"
                + "playerVars: {autoplay: " + (ap ? 1 : 0) + ", playsinline: 1},"
                + "events: {onStateChange: function (e) {"
                + "if (e.data == YT.PlayerState.ENDED) Android.onVideoEnded(); }}}); }"
                + "</script></body></html>", "text/html", "utf-8", null);

        LyricActivity.showAd(this);
    }

    /** Called by the page when the video ends. */
    public class PlayerEvents {
        @JavascriptInterface
        public void onVideoEnded() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!ap) return;
                    if (rp) playRandomBhajan();
                    else next();
                }
            });
        }
    }

    public void next() {
        Toast.makeText(this, "Playing next bhajan", Toast.LENGTH_SHORT).show();
        open(bhajans.nextBhajan(results.getString(results.getColumnIndex("sort_id"))));
    }

    public void playRandomBhajan() {
        Toast.makeText(this, "Playing random bhajan", Toast.LENGTH_SHORT).show();
        open(bhajans.randBhajan());
    }

    /** Replaces this screen with a new VideoPlayer on the first row of the given cursor. */
    private void open(Cursor row) {
        row.moveToFirst();
        Intent intent = new Intent(this, VideoPlayer.class);
        intent.putExtra("id", row.getString(0));
        startActivity(intent);
        finish();
    }
}
