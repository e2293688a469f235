/*
 * Lists the recorded weight history. It opens Workouts.db through MyDataBase and queries the
 * weighttrack table for its date and value columns, newest id first. The rows are copied into two
 * parallel string arrays, which feed a Weghthistadapter in a two-column grid. When the table has
 * no rows, the list is hidden and the nodata message is shown instead. The cursor and database
 * helper are closed before onCreate returns, so the adapter depends only on the copied arrays.
 */
package com.quarelor.sevenminuteworkouts;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

public class WeightList extends AppCompatActivity {
    RecyclerView list;
    Weghthistadapter adapter;
    private MyDataBase mdb = null;
    private SQLiteDatabase db = null;
    private Cursor c = null;
    private static final String DATABASE_NAME = "Workouts.db";
    public static final int DATABASE_VERSION = 1;
    String weightdb[];
    String datedb[];
    /**
     * Serves as both the write index while copying rows and the final row count given to the
     * adapter.
     */
    int listlength=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weight_list);
        mdb = new MyDataBase(this, DATABASE_NAME,
                null, DATABASE_VERSION);
        db = mdb.getWritableDatabase();
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>"+ getResources().getString(R.string.weighttrackhistory)+"</font>"));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#009688")));
        getSupportActionBar().setElevation(3);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        list = (RecyclerView) findViewById(R.id.list);
        list.setHasFixedSize(true);
        GridLayoutManager llm = new GridLayoutManager(this,2);
        list.setLayoutManager(llm);
        // Column order here does not matter, because values are read by column name below.
        String[] col = { "weightdate","weightvalues" };
        String col1 = "id";
// selecting data from weighttrack table, newest first
        c = db.query("weighttrack", col, null, null,
                null, null, col1 + " DESC");
        // The arrays are sized to the cursor's row count, so the copy loop fills them exactly.
        weightdb=new String[c.getCount()];
        datedb=new String[c.getCount()];
        if(c!=null && c.getCount()>0) {
            // Moving to the first row before the do-while ensures that row is read before
            // moveToNext advances. With 3 rows, listlength ends at 3.
            c.moveToFirst();
            do {
                weightdb[listlength]=c.getString(c.getColumnIndex("weightvalues"));
                datedb[listlength]=c.getString(c.getColumnIndex("weightdate"));
                listlength++;

            } while (c.moveToNext());
            adapter =new Weghthistadapter(this,datedb,weightdb,listlength);
            list.setVisibility(View.VISIBLE);
            list.setAdapter(adapter);
        }else {
            list.setVisibility(View.GONE);
            TextView nodata = (TextView) findViewById(R.id.nodata);
            nodata.setVisibility(View.VISIBLE);
        }
        // Closed right after copying, because nothing else reads the cursor or the database later.
        c.close();
        mdb.close();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()){
            // The up arrow behaves like the system back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
