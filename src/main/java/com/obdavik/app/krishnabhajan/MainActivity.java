/*
 * Lists all bhajan videos, or those matching a search, with a thumbnail and title per row, and
 * opens VideoPlayer for a tapped or random entry. As in the lyrics list, one shared results cursor
 * and a keyword drive CustomAdapter: the count comes from a keyword-dependent query, and rows are
 * read from results by position. Each row drawn starts an ImageLoadTask, which downloads its
 * thumbnail off the main thread and sets it on that row's ImageView when done. The menu either
 * shuffles and reloads the list or opens Favourites on the history or favourites table.
 */
package com.obdavik.app.krishnabhajan;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MainActivity extends AppCompatActivity {
    EditText editSearch;
    TextView ytitle;
    DatabaseHelper bhajans;
    String msgOutput;
    ImageButton goButton;
    TextView totalView;
    Cursor results;
    CustomAdapter ca2;
    ListView listView;
    String keyword;
    ImageButton randButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        this.totalView = (TextView)findViewById(R.id.totalView);
        this.editSearch = (EditText)findViewById(R.id.editSearch);
        this.goButton = (ImageButton) findViewById(R.id.goButton);
        this.randButton = (ImageButton) findViewById(R.id.randButton);
        msgOutput = "aaa";
        bhajans = new DatabaseHelper(this);
        keyword ="";
        listView = (ListView)findViewById(R.id.listView); //reference to your listview in your layout


        //show the total number of bhajans
        totalView.setText(this.bhajans.getCount().toString());

        results = this.bhajans.getAllBhajans();
        CustomAdapter ca2 = new CustomAdapter();
        listView.setAdapter(ca2);
        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search();
            }
        });

        randButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(MainActivity.this, "Playing random bhajan", Toast.LENGTH_SHORT).show();


                // randBhajan's first row gives the id; VideoPlayer opens over this list, which
                // stays alive for the Back button.
                Cursor results = bhajans.randBhajan();
                results.moveToFirst();
                Intent intent = new Intent(MainActivity.this, VideoPlayer.class);
                intent.putExtra("id", results.getString(0));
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
    public boolean onOptionsItemSelected(MenuItem item){
        // Here the table names are history and favourites, and both open Favourites; any unmatched
        // item also uses history.
        String tbl = "history";
        switch(item.getItemId()) {
            case R.id.history:
                tbl="history";
                break;
            case R.id.favourites:
                tbl="favourites";
                break;
            case R.id.shuffle:
                Toast.makeText(this, "Shuffling Bhajan List", Toast.LENGTH_SHORT).show();
                // The list is reloaded with the search cleared, so the adapter counts with
                // getCount() and shows every bhajan.
                bhajans.shuffle();
                this.editSearch.setText("");
                keyword="";
                results.close();
                results = this.bhajans.getAllBhajans();
                ca2 = new CustomAdapter();
                listView.setAdapter(ca2);
                return true;
        }
        Intent intent = new Intent(this, Favourites.class);
        intent.putExtra("tbl",tbl);
        startActivity(intent);
        return true;

    }

    //custom adapter class
    public class CustomAdapter extends BaseAdapter {
        int cnt;
        @Override
        public int getCount() {
            // The count must match the rows in results: an empty keyword pairs with getAllBhajans,
            // and a non-empty one with getBhajans(keyword).
            if (keyword.isEmpty()){
                cnt = bhajans.getCount();
            }else{
                cnt = bhajans.getCount(keyword);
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
            view = getLayoutInflater().inflate(R.layout.bhajan_list, null);
            try {

                boolean ret = results.moveToPosition(i);

                if (ret) {
                    TextView tvName = (TextView) view.findViewById(R.id.tvName);
                    ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
                    // Column 1 goes into the thumbnail URL as the video id, column 2 is the title,
                    // and column 0 is the id passed to VideoPlayer.
                    String urldisplay = "https://img.youtube.com/vi/" + results.getString(1) + "/default.jpg";
                    // One download starts per getView call, so scrolling back over a row fetches
                    // its thumbnail again into the newly inflated view.
                    new ImageLoadTask(urldisplay,imageView).execute();
                    tvName.setText(results.getString(2));
                    // Captured as a final local because the shared cursor will have moved by the
                    // time the row is tapped.
                    final String id = results.getString(0);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(MainActivity.this, VideoPlayer.class);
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
        keyword=editSearch.getText().toString();
        // keyword and results are both replaced before the new adapter is attached, because
        // attaching it makes the ListView call getCount and getView straight away.
        results.close();
        results = bhajans.getBhajans(editSearch.getText().toString());
        CustomAdapter ca2 = new CustomAdapter();

        listView.setAdapter(ca2);
    }


    /**
     * Fetches one image over HTTP on a background thread and hands it to a single ImageView on the
     * main thread; url and imageView are fixed at construction.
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
                InputStream input = connection.getInputStream();
                // decodeStream turns the response body into a Bitmap and returns null if the bytes
                // cannot be decoded; a network exception also yields null through the catch.
                Bitmap myBitmap = BitmapFactory.decodeStream(input);
                return myBitmap;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // Runs on the main thread, so the view may be touched here; a null result clears the
            // image.
            imageView.setImageBitmap(result);
        }

    }

}
