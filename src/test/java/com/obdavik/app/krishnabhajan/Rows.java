package com.obdavik.app.krishnabhajan;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Reads what the tests compare: a query's first column, the row names that a list draws, and the
 * id that a screen opened another on.
 */
class Rows {
    static List<String> column(DatabaseHelper helper, String sql) {
        List<String> out = new ArrayList<String>();
        Cursor c = helper.getReadableDatabase().rawQuery(sql, null);
        while (c.moveToNext()) out.add(c.getString(0));
        return out;
    }

    static List<String> titles(ListView list) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tvName)).getText().toString());
        }
        return out;
    }

    static String opened(Activity from, Class<?> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("id");
    }
}
