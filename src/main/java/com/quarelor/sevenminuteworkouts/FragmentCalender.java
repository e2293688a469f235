/*
 * Shows the workout history screen. On activity creation it reads every calorie row and every
 * completed-workout row from the local SQLite database, newest id first, into parallel string
 * arrays kept in fields. Those arrays fill the three newest list entries, mark each workout day on
 * the calendar and feed a seven-bar calorie chart. Picking a calendar day later looks up that
 * day's formatted string in the stored dates and shows the details in a popup, so onDateSelected
 * depends on onActivityCreated having filled the arrays and set flag. The more link opens the full
 * history activity.
 */
package com.quarelor.sevenminuteworkouts;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.github.florent37.materialviewpager.MaterialViewPagerHelper;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import org.eazegraph.lib.charts.BarChart;
import org.eazegraph.lib.models.BarModel;

public class FragmentCalender extends Fragment implements View.OnClickListener, OnDateSelectedListener, OnMonthChangedListener {
    TextView date1, date2, date3, dur1, dur2, dur3, more, nodata, nodatagraph;
    MaterialCalendarView mview;
    /**
     * Both the wdate strings read from the database and the selected calendar day go through this
     * one pattern. Stored dates must be written in it, or calendar marking and day lookup will not
     * match.
     */
    private static final SimpleDateFormat FORMATTER = new SimpleDateFormat("dd MMM yyy", Locale.US);
    LinearLayout wlist;

    private MyDataBase mdb = null;
    private SQLiteDatabase db = null;
    private Cursor c = null;
    /**
     * Parallel arrays filled in onActivityCreated in descending id order. Index k of datedb,
     * durationdb, durationmillidb and ratingdb all describe the same workout row, and caloriedb[k]
     * is shown beside that row purely by position.
     */
    String[] durationmillidb, datedb, durationdb, ratingdb, caloriedb;
    String[] chartvalues = new String[7], chardays = new String[7];
    /**
     * flag becomes 1 only when at least one workout row exists. listlength and callistlength end
     * as the number of workout rows and calorie rows read.
     */
    int flag = 0, i = 0, listlength = 0, callistlength = 0;
    private static final String DATABASE_NAME = "Workouts.db";
    public static final int DATABASE_VERSION = 1;


    private ObservableScrollView mScrollView;

    public static FragmentCalender newInstance() {
        FragmentCalender fragment = new FragmentCalender();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_calender, container, false);
        mScrollView = (ObservableScrollView) v.findViewById(R.id.scrollView);

        mview = (MaterialCalendarView) v.findViewById(R.id.calendarView);

        more = (TextView) v.findViewById(R.id.more);
        more.setOnClickListener(this);

        date1 = (TextView) v.findViewById(R.id.date1);
        date2 = (TextView) v.findViewById(R.id.date2);
        date3 = (TextView) v.findViewById(R.id.date3);

        dur1 = (TextView) v.findViewById(R.id.dur1);
        dur2 = (TextView) v.findViewById(R.id.dur2);
        dur3 = (TextView) v.findViewById(R.id.dur3);

        nodata = (TextView) v.findViewById(R.id.noworkout);
        nodatagraph = (TextView) v.findViewById(R.id.nodatagraph);
        wlist = (LinearLayout) v.findViewById(R.id.wlist);

        mview.setOnDateChangedListener(this);
        mview.setOnMonthChangedListener(this);

        // Starts with today selected, so getSelectedDatesString has a day to format.
        mview.setSelectedDate(Calendar.getInstance().getTime());
        return v;

    }

    @Override
    public void onActivityCreated(@Nullable Bundle bn) {
        super.onActivityCreated(bn);

        // Every view used below must already exist, so this code relies on onCreateView having run
        // first.
        mdb = new MyDataBase(getActivity(), DATABASE_NAME, null, DATABASE_VERSION);
        db = mdb.getWritableDatabase();

        MaterialViewPagerHelper.registerScrollView(getActivity(), mScrollView, null);
        String[] colcal = new String[]{"calorie"};

        String column1 = "id";
        // Reads every calorie value newest id first, so caloriedb[0] pairs with the newest workout
        // in the list and with the first bar of the chart.
        c = db.query("calories", colcal, null, null,
                null, null, column1 + " DESC");

        if (c != null && c.getCount() > 0) {
            caloriedb = new String[c.getCount()];
            c.moveToFirst();
            do {
                caloriedb[callistlength] = c.getString(c.getColumnIndex("calorie"));
                callistlength++;
            } while (c.moveToNext());
        } else {
            // With no calorie rows, five slots are made but only three get the default. Indices 3
            // and 4 stay null, and the chart loop below turns such nulls into 0.
            caloriedb = new String[5];
            caloriedb[0] = "55";
            caloriedb[1] = "55";
            caloriedb[2] = "55";

        }
        c.close();

        String[] col = new String[]{"wdate", "wduration", "durinmilli", "rating"};

        String col1 = "id";
        c = db.query("workoutcomplete", col, null, null,
                null, null, col1 + " DESC");
        // The arrays are sized from the row count before the loop, so each index up to the count
        // minus one is written exactly once.
        durationmillidb = new String[c.getCount()];
        datedb = new String[c.getCount()];
        durationdb = new String[c.getCount()];
        ratingdb = new String[c.getCount()];
        if (c != null && c.getCount() > 0) {
            flag = 1;
            c.moveToFirst();
            do {
                durationmillidb[listlength] = c.getString(c.getColumnIndex("durinmilli"));
                durationdb[listlength] = c.getString(c.getColumnIndex("wduration"));
                datedb[listlength] = c.getString(c.getColumnIndex("wdate"));
                ratingdb[listlength] = c.getString(c.getColumnIndex("rating"));

                listlength++;
            } while (c.moveToNext());

            nodata.setVisibility(View.GONE);
            wlist.setVisibility(View.VISIBLE);

            // Only the newest three workouts are shown. Slots 2 and 3 keep their layout text when
            // fewer rows exist, and a missing calorie value at a position shows as 55 Kcal.
            date1.setText(datedb[0]);
            if (caloriedb.length >= 1) {
                dur1.setText(caloriedb[0] + " Kcal");
            } else {
                dur1.setText("55" + " Kcal");
            }
            more.setVisibility(View.VISIBLE);
            if (listlength > 1) {
                date2.setText(datedb[1]);
                if (caloriedb.length >= 2) {
                    dur2.setText(caloriedb[1] + " Kcal");
                } else {
                    dur2.setText("55" + " Kcal");
                }
            }
            if (listlength > 2) {
                date3.setText(datedb[2]);

                if (caloriedb.length >= 3) {
                    dur3.setText(caloriedb[2] + " Kcal");
                } else {
                    dur3.setText("55" + " Kcal");
                }
            }

        } else {
            nodata.setVisibility(View.VISIBLE);
        }
        c.close();
        // The helper is closed once both queries have been read. Later lookups use only the arrays
        // kept in fields.
        mdb.close();

        // Mark workout days on the calendar
        try {
            final ArrayList<CalendarDay> dates = new ArrayList<>();

            // One unparseable date throws before addDecorator runs, so in that case no day is
            // marked at all.
            for (int count = 0; count < listlength; count++) {
                CalendarDay day = CalendarDay.from(FORMATTER.parse(datedb[count]));

                dates.add(day);
            }
            mview.addDecorator(new EventDecorator(getActivity(), Color.parseColor("#000000"), dates));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Pads or trims the calorie list to exactly seven entries, with copyOf filling the extra
        // slots with null. For example, two rows 120 and 80 give 120, 80 and five nulls, which the
        // loop below turns into 0.
        chartvalues = Arrays.copyOf(caloriedb, 7);
        if (flag == 1) {
            // With workouts present, the day labels come from resources. Otherwise only the middle
            // label holds the no-data text.
            chardays = getResources().getStringArray(R.array.chardays);
        } else {
            chardays[0] = "";
            chardays[1] = "";
            chardays[2] = "";
            chardays[3] = getResources().getString(R.string.nodata);
            chardays[4] = "";
            chardays[5] = "";
            chardays[6] = "";
        }

        for (int ic = 0; ic < 7; ic++) {
            if (chartvalues[ic] == null) {
                chartvalues[ic] = "0";
            }
        }

        // BarChart
        if (flag == 1) {
            // The chart is found through the activity's view tree, not through this fragment's own
            // view. Float.valueOf needs each entry to be numeric text.
            BarChart mBarChart = (BarChart) (getActivity().findViewById(R.id.barchart));
            nodatagraph.setVisibility(View.GONE);
            mBarChart.setVisibility(View.VISIBLE);
            mBarChart.addBar(new BarModel(Float.valueOf(chartvalues[0]), 0xFF009688));
            mBarChart.addBar(new BarModel(Float.valueOf(chartvalues[1]), 0xFF009688));
            mBarChart.addBar(new BarModel(Float.valueOf(chartvalues[2]), 0xFF009688));
            mBarChart.addBar(new BarModel(Float.valueOf(chartvalues[3]), 0xFF009688));
            mBarChart.addBar(new BarModel(Float.valueOf(chartvalues[4]), 0xFF009688));
            mBarChart.addBar(new BarModel(Float.valueOf(chartvalues[5]), 0xFF009688));
            mBarChart.addBar(new BarModel(Float.valueOf(chartvalues[6]), 0xFF009688));

            mBarChart.startAnimation();
        } else {
            nodatagraph.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == more) {
            Intent i = new Intent(getActivity(), WorkoutHistoryList.class);
            startActivity(i);
        }
    }

    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @Nullable CalendarDay date, boolean selected) {
        if (flag == 1) {
            // Formats the currently selected day and finds the first stored workout with the same
            // date string. flag 1 means at least one row was read, so datedb is not empty here.
            int index = getArrayIndex(datedb, getSelectedDatesString());


            if (index != -1) {
                final Dialog helpd = new Dialog(getActivity());
                helpd.requestWindowFeature(Window.FEATURE_NO_TITLE);
                helpd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                helpd.setContentView(R.layout.workouthistorypopup);
                helpd.show();
                TextView datepopup = (TextView) helpd.findViewById(R.id.date);
                TextView cal = (TextView) helpd.findViewById(R.id.cal);
                TextView difference = (TextView) helpd.findViewById(R.id.diff);
                RatingBar rb = (RatingBar) helpd.findViewById(R.id.ratingBar);
                datepopup.setText(datedb[index]);
                // A workout with no calorie row of its own falls back to "55", as in the list.
                cal.setText((index < caloriedb.length && caloriedb[index] != null ? caloriedb[index] : "55") + " Kcal");
                difference.setText(getResources().getString(R.string.workoutdu) + durationdb[index]);
                // The rating is stored as text and is parsed as a float for the bar.
                rb.setRating(Float.valueOf(ratingdb[index]));

            }
        }
    }

    @Override
    public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {

    }

    private String getSelectedDatesString() {
        CalendarDay date = mview.getSelectedDate();
        // The placeholder text matches no stored date unless a row holds that same text, so with
        // nothing selected no popup opens.
        if (date == null) {
            return "No Selection";
        }
        return FORMATTER.format(date.getDate());
    }

    public int getArrayIndex(String[] arr, String value) {
        // For a non-empty array, k is reset to -1 after each mismatch and set to i when a match
        // ends the loop. The result is the first matching index, or -1 if there is none. For
        // example, with values A, B, C and a search for B, it returns 1.
        int k = 0;
        for (int i = 0; i < arr.length; i++) {
            if (arr[i].equals(value)) {
                k = i;
                break;
            }
            k = -1;
        }
        return k;
    }

}
