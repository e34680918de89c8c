/*
 * Start screen with two buttons. One opens LyricsActivity and the other opens MainActivity, each
 * after a short click sound. A single-stream SoundPool is built in onCreate, loads the click clip,
 * and is released in onDestroy. The two on...Clicked methods only attach listeners, so they must
 * run after the buttons are looked up.
 */
package com.obdavik.app.krishnabhajan;

import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

public class HomeActivity extends AppCompatActivity {

    private Button lyricsButton;
    private Button videosButton;
    private int click;
    private SoundPool soundPool;
    private Integer next_level;
    DatabaseHelper puzzles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        lyricsButton = (Button) findViewById(R.id.play_button);
        videosButton = (Button) findViewById(R.id.puzzles_button);

        // SoundPool.Builder and AudioAttributes exist from API 21. Older devices use the older
        // constructor with the music stream.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();

            soundPool = new SoundPool.Builder()
                    .setMaxStreams(1)
                    .setAudioAttributes(audioAttributes)
                    .build();
        } else {
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        }

        // load returns a sound ID at once but decodes in the background, so a tap before it
        // finishes may play nothing.
        click = soundPool.load(this, R.raw.click, 1);
        onLyricsButtonClicked();
        onVideosButtonClicked();

    }

    public void onLyricsButtonClicked() {
        lyricsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Plays at full volume on both channels, with priority 0, no loop and normal rate.
                soundPool.play(click, 1, 1, 0, 0, 1);

                Handler handler = new Handler();
                final Runnable r = new Runnable() {
                    public void run() {
                        Intent intent = new Intent(HomeActivity.this, LyricsActivity.class);
                        startActivity(intent);
                    }
                };

                // The activity starts 100 ms later, which lets the click begin before the screen
                // changes.
                handler.postDelayed(r, 100);


            }
        });
    }

    public void onVideosButtonClicked() {
        videosButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                soundPool.play(click, 1, 1, 0, 0, 1);

                Handler handler = new Handler();
                final Runnable r = new Runnable() {
                    public void run() {
                        Intent intent = new Intent(HomeActivity.this, MainActivity.class);
                        startActivity(intent);
                    }
                };

                // Uses the same 100 ms delay as the lyrics button.
                handler.postDelayed(r, 100);


            }
        });
    }

    @Override
    protected void onDestroy() {
        // Frees the pool's native audio resources before the activity is torn down.
        soundPool.release();
        super.onDestroy();
    }

}
