/*
 * Builds the 30-day challenge list from the fifteenchallenge table and hands a chosen day to the
 * workout screens. onCreate first reads every table row into donedb by its dayid. It then builds
 * one two-line row per day, whose second line is either the done text or the not-done text. A tap
 * on a day not done writes its label and number to preferences, starts StartWorkout and closes
 * this screen; taps on done days do nothing.
 */
package com.quarelor.sevenminuteworkouts;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the 30 challenge days. A day with a fifteenchallenge row shows as done with its date and
 * duration; tapping a day not done stores it in the "fifteenchallenge" preferences and starts the
 * seven-minute workout, which WorkoutComplete then records.
 */
public class ThirtyDaysChallenge extends AppCompatActivity {
    ListView list;
    private MyDataBase mdb = null;
    private SQLiteDatabase db = null;
    private Cursor c = null;
    private static final String DATABASE_NAME = "Workouts.db";
    public static final int DATABASE_VERSION = 1;
    // Index is the day (1 to 30); null while the day is not done.
    String donedb[] = new String[31];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thirty_days_challenge);
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>" + getResources().getString(R.string.thirtydayschallenge) + "</font>"));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#009688")));
        getSupportActionBar().setElevation(3);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mdb = new MyDataBase(this, DATABASE_NAME, null, DATABASE_VERSION);
        db = mdb.getWritableDatabase();
        String[] col = {"dayid", "datetoday", "duration"};
        c = db.query("fifteenchallenge", col, null, null, null, null, null);
        // The count check keeps moveToFirst and the do-while from running on an empty result.
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            do {
                int day = c.getInt(c.getColumnIndex("dayid"));
                // Day numbers outside 1 to 30 are skipped so they cannot index past the array. If
                // two rows share a day, the later one wins.
                if (day >= 1 && day <= 30) {
                    // Fills the challengedone format with the stored date and duration.
                    donedb[day] = getResources().getString(R.string.challengedone,
                            c.getString(c.getColumnIndex("datetoday")), c.getString(c.getColumnIndex("duration")));
                }
            } while (c.moveToNext());
        }

        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (int day = 1; day <= 30; day++) {
            Map<String, String> row = new HashMap<String, String>();
            row.put("day", getResources().getString(R.string.challengeday, day));
            row.put("status", donedb[day] != null ? donedb[day] : getResources().getString(R.string.challengenotdone));
            rows.add(row);
        }
        list = (ListView) findViewById(R.id.list);
        list.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"day", "status"}, new int[]{android.R.id.text1, android.R.id.text2}));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // List position 0 is day 1, so position 29 is day 30.
                int day = i + 1;
                if (donedb[day] != null) {
                    return;
                }
                // WorkoutComplete reads these keys to record the day.
                SharedPreferences.Editor editor = getSharedPreferences("fifteenchallenge", MODE_PRIVATE).edit();
                editor.putString("dayname", getResources().getString(R.string.challengeday, day));
                editor.putInt("dayid", day);
                // commit writes synchronously, so the values are stored before the next screen
                // starts.
                editor.commit();
                startActivity(new Intent(ThirtyDaysChallenge.this, StartWorkout.class));
                // Finishing drops this list from the back stack, so a later visit runs onCreate
                // again and reads the table afresh.
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow behaves like the back button.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
