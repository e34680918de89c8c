/*
 * Lists all lyrics, or those matching a search, and opens LyricActivity for a tapped or random
 * entry. The activity keeps one shared results cursor and a keyword string. CustomAdapter takes
 * its row count from a query chosen by keyword and reads rows from results by position, so both
 * must be updated before a new adapter is set. The menu either shuffles and reloads the full list
 * or opens FavouriteLyricsActivity on the history or favourites table.
 */
package com.obdavik.app.krishnabhajan;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

public class LyricsActivity extends AppCompatActivity {
    TextView ytitle;
    EditText editSearch;
    DatabaseHelper lyrics;
    String msgOutput;
    ImageButton goButton;
    ImageButton randButton;
    TextView totalView;
    Cursor results;
    CustomAdapter ca2;
    ListView listView;
    String keyword;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lyrics);
        this.totalView = (TextView)findViewById(R.id.totalView);
        this.editSearch = (EditText)findViewById(R.id.editSearch);
        this.goButton = (ImageButton) findViewById(R.id.goButton);
        this.randButton = (ImageButton) findViewById(R.id.randButton);
        msgOutput = "aaa";
        setTitle("Bhajan Lyrics");
        lyrics = new DatabaseHelper(this);
        keyword = "";
        listView = (ListView)findViewById(R.id.listView);


        // The total is set once here; later searches change the list but not this number.
        totalView.setText(this.lyrics.getCountLyrics().toString()); //show the total number of lyrics
        results = this.lyrics.getAllLyrics();
        CustomAdapter ca2 = new CustomAdapter();
        listView.setAdapter(ca2);
        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                search();
            }
        });

        randButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(LyricsActivity.this, "Showing random bhajan", Toast.LENGTH_SHORT).show();


                Cursor results = lyrics.randLyric();
                results.moveToFirst();
                Intent intent = new Intent(LyricsActivity.this, LyricActivity.class);
                // Opens the random lyric on top of this list without finishing, so Back returns
                // here.
                intent.putExtra("id", results.getString(0));
                intent.putExtra("keyword", "");
                startActivity(intent);


            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater mi = getMenuInflater();
        mi.inflate(R.menu.mymenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any item not matched below keeps the default table name history.
        String tbl = "history";
        switch(item.getItemId()) {
            case R.id.history:
                tbl="history_lyrics";
                break;
            case R.id.favourites:
                tbl="favourites_lyrics";
                break;
            case R.id.shuffle:
                Toast.makeText(this, "Shuffling Bhajan List", Toast.LENGTH_SHORT).show();
                // After shuffling, the search box and keyword are cleared and results is reloaded,
                // so the new adapter counts and shows the full list.
                lyrics.shuffleLyrics();
                this.editSearch.setText("");
                keyword="";
                results.close();
                results = this.lyrics.getAllLyrics();
                ca2 = new CustomAdapter();
                listView.setAdapter(ca2);
                return true;
        }
        Intent intent = new Intent(this, FavouriteLyricsActivity.class);
        intent.putExtra("tbl",tbl);
        startActivity(intent);
        return true;
    }

    /**
     * Reads rows on demand from the outer results cursor. getItem and getItemId return fixed
     * placeholders, so each row carries its id only through its click listener.
     */
    public class CustomAdapter extends BaseAdapter {
        int cnt;
        @Override
        public int getCount() {
            // This count comes from a separate query on the same keyword as results; any position
            // past the cursor's end makes moveToPosition return false and gives an empty row.
            if (keyword.isEmpty()){
                cnt = lyrics.getCountLyrics();
            }else{
                cnt = lyrics.getCountLyrics(keyword);
            }
            return cnt;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row layout is inflated on every call, overwriting the view argument, so no
            // text or listener from an earlier row carries over.
            view = getLayoutInflater().inflate(R.layout.lyric_list, null);
            // Any exception while reading the cursor is swallowed, and the blank inflated row is
            // returned.
            try {
            boolean ret = results.moveToPosition(i);

                if (ret) {
                    TextView tvName = (TextView) view.findViewById(R.id.tvName);
                    String titleh = results.getString(results.getColumnIndex("titleh"));
                    String titlee = results.getString(results.getColumnIndex("titlee"));
                    // Rows with no Hindi title show the English one; for example, an empty titleh
                    // and a titlee of X displays X.
                    if (TextUtils.isEmpty(titleh)){
                        titleh=titlee;
                    }
                    tvName.setText(titleh);

                    // The id is captured now because the shared cursor moves whenever another row
                    // is drawn.
                    final String id = results.getString(0);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(LyricsActivity.this, LyricActivity.class);
                            intent.putExtra("id", id);
                            startActivity(intent);
                        }
                    });
                }
            }catch(Exception e){

            }
            return view;
        }
    }

    public void search() {
        // keyword is set before the adapter is attached because the ListView calls getCount at
        // once, and getCount uses the filtered count whenever keyword is non-empty.
        keyword=editSearch.getText().toString();
        results.close();
        results = lyrics.getLyrics(editSearch.getText().toString());
        CustomAdapter ca2 = new LyricsActivity.CustomAdapter();

        listView.setAdapter(ca2);
    }



}
