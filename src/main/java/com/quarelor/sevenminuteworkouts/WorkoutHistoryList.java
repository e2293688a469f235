/*
 * Lists past workouts in a two-column grid and shows one workout's details in a popup dialog.
 * onCreate reads every calories row and every workoutcomplete row newest first into parallel
 * string arrays, then closes the database. Because both lists share that order, one index selects
 * the date, duration, rating and calorie text of one workout. The arrays feed Whistadapter, or an
 * empty-state message when no workout is stored, and onItemClick reads them by position.
 */
package com.quarelor.sevenminuteworkouts;

import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.RatingBar;
import android.widget.TextView;

public class WorkoutHistoryList extends AppCompatActivity{

    RecyclerView list;
    private MyDataBase mdb = null;
    private SQLiteDatabase db = null;
    private static final String DATABASE_NAME = "Workouts.db";
    public static final int DATABASE_VERSION = 1;
    private Cursor c = null;
    Whistadapter adapter;
    /**
     * listlength counts workout rows and callistlength counts calorie rows; onItemClick uses
     * callistlength to tell whether a position has a calorie row.
     */
    int listlength=0,callistlength=0;
    /**
     * Parallel arrays in newest-first order, one slot per stored row.
     */
    String[] durationmillidb,datedb,durationdb,ratingdb,caloriedb;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workout_history_list);

        //Action Bar
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>" +getResources().getString(R.string.workouthistory)+ "</font>"));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.parseColor("#009688")));
        getSupportActionBar().setElevation(3);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        //Initializing RecyclerView
        list = (RecyclerView) findViewById(R.id.list);
        list.setHasFixedSize(true);
        GridLayoutManager llm = new GridLayoutManager(this,2);
        list.setLayoutManager(llm);

        //Initializing database
        mdb = new MyDataBase(
                this, DATABASE_NAME , null, DATABASE_VERSION);
        db = mdb.getWritableDatabase();

        String[] colcal = { "calorie"};
       // Sorting by id descending puts the newest calorie first, matching the workout order below.
       String  colcal1="id";
        // Calorie rows come newest first, so index i pairs with the i-th newest workout, as every
        // save writes one. caloriedb stays null when the table is empty.
        c = db.query("calories", colcal, null, null, null, null,
                colcal1+" DESC");
        if(c != null && c.getCount() > 0) {
            caloriedb=new String[c.getCount()];
            c.moveToFirst();
            do {
                caloriedb[callistlength] = c.getString(c.getColumnIndex("calorie"));
                callistlength++;
            } while (c.moveToNext());
        }
        c.close();

        //Getting Database Values
        String[] col = {"wdate", "wduration", "durinmilli","rating"};
         String[] selectionArgs = null;
         String sortOrder = "id"+ " DESC";
        c = db.query("workoutcomplete", col, null, selectionArgs, null, null,      // don't filter by row groups
                sortOrder);
        // The workout arrays are sized from the row count before the loop, so they are empty, not
        // null, when the table has no rows.
        durationmillidb=new String[c.getCount()];
         datedb=new String[c.getCount()];
         durationdb=new String[c.getCount()];
         ratingdb=new String[c.getCount()];
        if(c != null && c.getCount() > 0) {

            c.moveToFirst();
            do {
                durationmillidb[listlength] = c.getString(c.getColumnIndex("durinmilli"));
                durationdb[listlength]=c.getString(c.getColumnIndex("wduration"));
                datedb[listlength]=c.getString(c.getColumnIndex("wdate"));
                ratingdb[listlength]=c.getString(c.getColumnIndex("rating"));
                listlength++;
            } while (c.moveToNext());
            // The adapter gets the row count and the date, duration and rating arrays.
            adapter=new Whistadapter(this,datedb,durationdb,ratingdb,listlength);
            list.setVisibility(View.VISIBLE);
            list.setAdapter(adapter);
        }
        else
        {
            // With no workouts the grid is hidden and the nodata text is shown instead.
            list.setVisibility(View.GONE);
            TextView nodata=(TextView)findViewById(R.id.nodata);
            nodata.setVisibility(View.VISIBLE);
        }
        c.close();
        // Every value has already been copied into the arrays, so the popup needs no open
        // database.
        mdb.close();



    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            case android.R.id.home:
            {
                onBackPressed();
                return true;

            }
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * pos indexes the same newest-first arrays that were filled in onCreate.
     */
    public  void onItemClick(int pos) {
        Dialog dialog = new Dialog(WorkoutHistoryList.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final Drawable d = new ColorDrawable(android.graphics.Color.TRANSPARENT);
        dialog.getWindow().setBackgroundDrawable(d);
        dialog.setContentView(R.layout.workouthistorypopup);
        dialog.show();

        TextView datepopup=(TextView)dialog.findViewById(R.id.date);
        TextView cal=(TextView)dialog.findViewById(R.id.cal);
        TextView difference=(TextView)dialog.findViewById(R.id.diff);
        RatingBar rb=(RatingBar)dialog.findViewById(R.id.ratingBar);
        datepopup.setText(datedb[pos]);
        // Calorie text is shown as stored, for example "65.33 Kcal". A workout with no calorie row
        // of its own falls back to "55", as in the calendar.
        cal.setText((pos < callistlength ? caloriedb[pos] : "55")+" Kcal");
        difference.setText(getResources().getString(R.string.workoutdu)+durationdb[pos]);
        // Parses the stored rating text, for example "4.5", back into a float for the bar.
        rb.setRating(Float.valueOf(ratingdb[pos]));
    }
}
