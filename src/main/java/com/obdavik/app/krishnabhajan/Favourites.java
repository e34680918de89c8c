/*
 * Shows the videos recorded in a per-user table chosen by the "tbl" intent extra, newest first,
 * each with a thumbnail fetched over HTTP. Tapping a row opens VideoPlayer with that bhajan's ID.
 * The list size comes from getCount_tbl, and row data comes from the cursor returned by
 * getAllBhajans(tbl), read by column position. ImageLoadTask downloads each thumbnail on a
 * background thread and sets it on the row's ImageView when done. onRestart replaces the cursor
 * and redraws the list.
 */
package com.obdavik.app.krishnabhajan;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.net.HttpURLConnection;
import java.net.URL;

public class Favourites extends AppCompatActivity {

    TextView totalView;
    String msgOutput;
    DatabaseHelper bhajans;
    Cursor results;
    String keyword;
    ListView listView;
    TextView ytitle;
    String tbl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourites);
        totalView = (TextView) findViewById(R.id.totalView);
        msgOutput = "aaa";

        // The extra picks both the joined table and the title. Other values keep the default
        // title.
        tbl=getIntent().getStringExtra("tbl");
        switch (tbl)
        {
            case "history":
                setTitle("History");
                break;
            case "favourites":
                setTitle("Favourite Bhajans");
                break;
        }

        bhajans = new DatabaseHelper(this);
        keyword = "";
        listView = (ListView) findViewById(R.id.listView);

        Integer cnt = bhajans.getCount_tbl(tbl);
        totalView.setText(cnt.toString());

        // results stays open for the activity's life, and getView moves it to each position.
        results = bhajans.getAllBhajans(tbl);
        CustomAdapter customAdapter = new CustomAdapter();
        listView.setAdapter(customAdapter);

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A screen opened from this list may have added rows; getCount reads the table afresh.
        results.close();
        results = bhajans.getAllBhajans(tbl);
        ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
    }

    /**
     * doInBackground runs off the UI thread and onPostExecute runs on it, so only onPostExecute
     * touches the view. Any failure to connect or read is printed and yields null, and null from
     * decodeStream or the catch leaves the ImageView with no image.
     */
    public class ImageLoadTask extends AsyncTask<Void, Void, Bitmap> {

        private String url;
        private ImageView imageView;

        public ImageLoadTask(String url, ImageView imageView) {
            this.url = url;
            this.imageView = imageView;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            try {
                URL urlConnection = new URL(url);
                HttpURLConnection connection = (HttpURLConnection) urlConnection
                        .openConnection();
                connection.setDoInput(true);
                connection.connect();
                Bitmap myBitmap = BitmapFactory.decodeStream(connection .getInputStream());
                return myBitmap;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            imageView.setImageBitmap(result);
        }

    }

    public class CustomAdapter extends BaseAdapter {
        int cnt;

        @Override
        public int getCount() {
            // The count is re-queried on every call, so the size tracks the table.
            cnt = bhajans.getCount_tbl(tbl);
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
            // Every call inflates a new row and starts a new download, so a row scrolled back into
            // view fetches its thumbnail again.
            convertView = getLayoutInflater().inflate(R.layout.bhajan_list, null);
            results.moveToPosition(position);
            TextView name = (TextView) convertView.findViewById(R.id.tvName);
            ImageView thumb = (ImageView)convertView.findViewById(R.id.imageView);

            // Column 1 is vid because the bhajans columns come first in the join, and the
            // thumbnail address is built from it. Column 2 is the title, and column 0 is the
            // bhajan ID passed to VideoPlayer.
            String url="https://img.youtube.com/vi/"+results.getString(1)+"/default.jpg";

            new ImageLoadTask(url, thumb).execute();

            name.setText(results.getString(2));
            final String id = results.getString(0);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Favourites.this, VideoPlayer.class);
                    intent.putExtra("id", id);
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }
}
