/*
 * Lists the lyrics recorded in a per-user table named by the "tbl" intent extra, newest entry
 * first, and opens LyricActivity with the tapped lyric's ID. The total at the top and the adapter
 * size both come from getCount_tbl_lyrics, while the row text comes from the joined cursor held in
 * results, so the two must describe the same rows. onRestart swaps in a fresh cursor and redraws
 * the list.
 */
package com.obdavik.app.krishnabhajan;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class FavouriteLyricsActivity extends AppCompatActivity {
    TextView totalView;
    String msgOutput;
    DatabaseHelper lyrics;
    Cursor results;
    String keyword;
    ListView listView;
    TextView ytitle;
    String tbl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite_lyrics);
        totalView = (TextView) findViewById(R.id.totalView);
        msgOutput = "aaa";

        // The extra picks both the table to read and the title. A value other than the two cases
        // keeps the activity's default title.
        tbl=getIntent().getStringExtra("tbl");
        switch (tbl)
        {
            case "history_lyrics":
                setTitle("Lyrics History");
                break;
            case "favourites_lyrics":
                setTitle("Favourite Bhajan Lyrics");
                break;
        }

        lyrics = new DatabaseHelper(this);
        keyword = "";
        listView = (ListView) findViewById(R.id.listView);

        Integer cnt = lyrics.getCount_tbl_lyrics(tbl);
        totalView.setText(cnt.toString());

        // results stays open while the activity lives. getView moves it to each position instead
        // of copying rows out.
        results=lyrics.getAllLyrics(tbl);
        CustomAdapter customAdapter = new CustomAdapter();
        listView.setAdapter(customAdapter);

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A screen opened from this list may have added rows; getCount reads the table afresh.
        results.close();
        results = lyrics.getAllLyrics(tbl);
        ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
    }

    public class CustomAdapter extends BaseAdapter {
        int cnt;

        @Override
        public int getCount() {
            // The count is re-queried on every call, so the size follows the table without waiting
            // for a cursor refresh.
            cnt = lyrics.getCount_tbl_lyrics(tbl);
            return cnt;
        }

        @Override
        public Object getItem(int position) {

            return null;
        }

        @Override
        public long getItemId(int position) {

            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row view is inflated on every call; convertView is not reused.
            convertView = getLayoutInflater().inflate(R.layout.lyric_list, null);
            results.moveToPosition(position);
            TextView name = (TextView) convertView.findViewById(R.id.tvName);
            // titleh is shown unless it is null or empty, in which case titlee is shown.
            String titleh = results.getString(results.getColumnIndex("titleh"));
            String titlee = results.getString(results.getColumnIndex("titlee"));
            name.setText(TextUtils.isEmpty(titleh) ? titlee : titleh);
            // Column 0 is lyrics.ID because the join lists the lyrics columns first. It is held in
            // a final local so the click handler can use it.
            final String id = results.getString(0);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(FavouriteLyricsActivity.this, LyricActivity.class);
                    intent.putExtra("id", id);
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }
}
