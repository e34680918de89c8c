/*
 * Shows one lyric, chosen by the numeric "id" extra, in Hindi and English, and lets the user step
 * to the next, previous or a random lyric, add it to favourites, copy it, and toggle two stored
 * play settings. onCreate reads the row into four TextViews, records the visit in history, loads
 * the settings row and attaches every listener. The shared results cursor holds the current row.
 * Navigation replaces that cursor with the target row, starts a new LyricActivity with that row's
 * column-0 id and finishes this one, so each lyric gets its own instance. The switches write both
 * flags back through setSettings on every change.
 */
package com.obdavik.app.krishnabhajan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class LyricActivity extends AppCompatActivity {
    TextView vtitle;
    TextView textLyric;
    TextView titleEnglish;
    TextView lyricEnglish;
    ImageButton prevButton;
    ImageButton nextButton;
    int id;
    String keyword;
    ImageButton randButton;
    ImageButton favButton;
    ImageButton copyButton;
    DatabaseHelper bhajans;
    /**
     * Cursor for the lyric on screen, left on its first row; the favourite and navigation handlers
     * read column 0 and sort_id from it.
     */
    Cursor results;
    Switch autoplay;
    Switch randomplay;
    /**
     * Autoplay and random-play flags, seeded from settings columns 1 and 2; they are always saved
     * as a pair, so changing one switch rewrites both stored values.
     */
    Boolean ap;
    Boolean rp;
    Cursor settings;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lyric);

        this.vtitle = (TextView)findViewById(R.id.vtitle);
        this.textLyric = (TextView)findViewById(R.id.textLyric);
        this.titleEnglish=(TextView)findViewById(R.id.titleEnglish);
        this.lyricEnglish=(TextView)findViewById(R.id.lyricEnglish);
        this.prevButton = (ImageButton)findViewById(R.id.prevButton);
        this.randButton = (ImageButton)findViewById(R.id.randButton);
        this.nextButton = (ImageButton)findViewById(R.id.nextButton);
        this.favButton = (ImageButton)findViewById(R.id.favButton);
        this.copyButton = (ImageButton)findViewById(R.id.backButton);
        this.autoplay = (Switch)findViewById(R.id.autoplay);
        this.randomplay = (Switch)findViewById(R.id.randomplay);
        setTitle("Bhajan Lyrics");
        Intent intent = getIntent();
        // The extra arrives as a String taken from a caller's getString(0); it must parse as a
        // decimal integer, or parseInt throws before any view is filled.
        id  =  Integer.parseInt(intent.getStringExtra("id"));
        bhajans = new DatabaseHelper(this);
        results = bhajans.getLyric(String.valueOf(id));
        // getLyric's result is read only at position 0, by column name, so the cursor must contain
        // titleh, hindi, titlee and english.
        results.moveToFirst();
        this.vtitle.setText(this.results.getString(this.results.getColumnIndex("titleh")));
        this.textLyric.setText(this.results.getString(this.results.getColumnIndex("hindi")));
        this.titleEnglish.setText(this.results.getString(this.results.getColumnIndex("titlee")));
        this.lyricEnglish.setText(this.results.getString(this.results.getColumnIndex("english")));

        // Empty sections are set to GONE rather than left as blank space; for example, a lyric
        // with only English text shows just titleEnglish and lyricEnglish.
        if (TextUtils.isEmpty(vtitle.getText())){
            vtitle.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(textLyric.getText())){
            textLyric.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(titleEnglish.getText())){
            titleEnglish.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(lyricEnglish.getText())){
            lyricEnglish.setVisibility(View.GONE);
        }


        settings = bhajans.settings();
        settings.moveToFirst();

        // Settings are read by position: column 1 is autoplay and column 2 is random play. Only
        // the value 1 counts as on, so 0 or any other number leaves the switch off.
        ap = settings.getInt(1)==1?true:false;
        rp = settings.getInt(2)==1?true:false;
        // The checked state is set before the listeners are attached, so these starting values are
        // not written back through setSettings.
        autoplay.setChecked(ap);
        randomplay.setChecked(rp);
        // Every opening, including each next, previous and random step, adds this row's column-0
        // value to history_lyrics.
        bhajans.addData_other_lyrics("history_lyrics",this.results.getString(0));

        autoplay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (autoplay.isChecked()){
                    ap= true;
                }else{
                    ap= false;
                }
                // Both flags are saved together, so rp must already hold the random-play state
                // loaded above.
                bhajans.setSettings(ap,rp);
            }
        });

        randomplay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (randomplay.isChecked()){
                    rp= true;
                }else{
                    rp= false;
                }
                bhajans.setSettings(ap,rp);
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
                Toast.makeText(LyricActivity.this, "Showing previous bhajan", Toast.LENGTH_SHORT).show();
                // The previous row is looked up from the current row's sort_id, not from its id.
                results = bhajans.prevLyric(results.getString(results.getColumnIndex("sort_id")));
                results.moveToFirst();
                Intent intent = new Intent(LyricActivity.this, LyricActivity.class);

                if (results == null || results.getCount() == 0) {
                    Log.w("myApp","RESULTS EMPTY");
                }

                // Column 0 of the new row becomes the id extra; finishing afterwards replaces this
                // screen instead of stacking one screen per step.
                intent.putExtra("id", results.getString(0));
                startActivity(intent);
                finish();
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
                // Stores the current row's column-0 value in favourites_lyrics, reading the cursor
                // as it stands at click time.
                bhajans.addData_other_lyrics("favourites_lyrics", results.getString(0));
                Toast t = Toast.makeText(LyricActivity.this, "Bhajan Added to Your Favourites", Toast.LENGTH_LONG);
                t.show();
            }
        });

        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // text collects each non-empty section followed by a \n\r\n\r separator, and
                // label becomes the clip label.
                String text = "";
                String label="";
                if (!TextUtils.isEmpty(vtitle.getText())){
                    text += vtitle.getText() + "\n\r\n\r";
                    label+=vtitle.getText();
                }
                if (!TextUtils.isEmpty(textLyric.getText())){
                    text +=  textLyric.getText() + "\n\r\n\r";
                }
                if (!TextUtils.isEmpty(titleEnglish.getText())){
                    text += titleEnglish.getText() + "\n\r\n\r";
                    if (TextUtils.isEmpty(label))
                            label+=titleEnglish.getText();
                }

                if (!TextUtils.isEmpty(lyricEnglish.getText())){
                    text +=  lyricEnglish.getText() + "\n\r\n\r";
                }
                // The label falls back from the Hindi title to the English title and then to the
                // word Bhajan; for example, with only titleEnglish set to X, label is X and text is
                // X followed by one separator.
                if (TextUtils.isEmpty(label))
                    label+="Bhajan";

                android.content.ClipboardManager clipboard = (android.content.ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                android.content.ClipData clip = android.content.ClipData.newPlainText(label, text);
                clipboard.setPrimaryClip(clip);
                Toast t = Toast.makeText(LyricActivity.this, "Bhajan Copied to Clipboard", Toast.LENGTH_LONG);
                t.show();
            }
        });

        // The ad banner is built in code and added to the adbox layout only after the content and
        // listeners are in place.
        showAd(this);

    }

    /** Builds the ad banner in code and adds it to the screen's adbox layout. */
    static void showAd(Activity activity) {
        MobileAds.initialize(activity,"ca-app-pub-0000000000000000~0000000000");
        LinearLayout layout = (LinearLayout) activity.findViewById(R.id.adbox);
// Create the adView
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

// Create an ad request limited to general-audience content.
        Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating", "G");

        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();

// Start loading the ad in the background.
        adView.loadAd(adRequest);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.END;
        layout.addView(adView, lp);
    }

    public void next(){
        Toast.makeText(LyricActivity.this, "Showing next bhajan", Toast.LENGTH_SHORT).show();
        // Follows the same pattern as the previous button but calls nextLyric on the current
        // sort_id; the new instance loads its row again from the id extra.
        results = bhajans.nextLyric(results.getString(results.getColumnIndex("sort_id")));
        results.moveToFirst();
        Intent intent = new Intent(LyricActivity.this, LyricActivity.class);
        intent.putExtra("id", results.getString(0));
        startActivity(intent);
        finish();
    }
    public void playRandomBhajan(){

        Toast.makeText(this, "Showing random bhajan", Toast.LENGTH_SHORT).show();


        // randLyric takes no argument, so the pick does not depend on the lyric now shown; its
        // first row supplies the id.
        results = bhajans.randLyric();
        results.moveToFirst();
        Intent intent = new Intent(this, LyricActivity.class);
        intent.putExtra("id", results.getString(0));
        startActivity(intent);
        finish();


    }


}
