/*
 * Tracks body weight on one screen and works out a BMI. When the view is built, it reads the saved
 * weight, unit and BMI from shared preferences and every `weighttrack` row, newest first. From
 * these it fills a gauge, a seek bar, two text fields, a seven-point line chart and labels for the
 * maximum, minimum and average weight. The set and unit buttons write to the table or preferences
 * and then detach and reattach this same instance, so `onCreateView` and `onActivityCreated` run
 * again and rebuild everything from storage. The BMI button saves its result and redraws only the
 * segmented bar. `onActivityCreated` needs the views found in `onCreateView`, and the database it
 * opens is used by `onClick` until `onDestroyView` closes the helper.
 */
package com.quarelor.sevenminuteworkouts;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.github.anastr.speedviewlib.SpeedView;
import com.github.florent37.materialviewpager.MaterialViewPagerHelper;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import mobi.gspd.segmentedbarview.Segment;
import mobi.gspd.segmentedbarview.SegmentedBarView;

import org.eazegraph.lib.charts.ValueLineChart;
import org.eazegraph.lib.models.ValueLinePoint;
import org.eazegraph.lib.models.ValueLineSeries;

public class FragmentWeightTrack extends Fragment implements View.OnClickListener, View.OnTouchListener{

    /**
     * Weight read from the "wt" preference; used to position the controls only when the table has
     * no rows.
     */
    float weight;
    /**
     * Unit string from the "units" preferences; the code tests only for "lbs", and any other value
     * takes the kilogram paths.
     */
    String unit;
    /**
     * Last BMI worked out by the calculate button, capped at 40 before it is stored and drawn.
     */
    double bmivalue;
    ImageView units;
    TextView maxwt, minwt, avgwt, weightunit, weightunitbmi, heightunitbmi;
    Button more,set, bmicalculate;
    SpeedView speedView;
    CardView cv1,cv2,cv3, cvadwe, currentbmi;
    private SeekBar seekBar;
    /**
     * Weight shown by the seek bar, always half its integer progress, so it moves in steps of 0.5.
     */
    float seekBarProgress = 0.0f;
    EditText textView;
    EditText bmiheight;
    EditText bmiweight;
    private ObservableScrollView mScrollView;
    private static final String DATABASE_NAME = "Workouts.db";
    @SuppressWarnings("unused")
    public static final int DATABASE_VERSION = 1;
    /**
     * Helper and database opened again on every rebuild; the cursor field is reused for the four
     * queries made there.
     */
    private MyDataBase mdb = null;
    private SQLiteDatabase db = null;
    private Cursor c = null;
    /**
     * Write index while `weightdb` and `datedb` are filled. The instance survives detach and
     * attach, so this is set back to 0 after filling, letting the next rebuild start at index 0.
     */
    int listlength = 0;
    /**
     * The seven newest weights as strings, with "0" in the slots that have no row; these become
     * the chart's data points.
     */
    String[] chartvalues= new String[7];
    /**
     * Chart labels: "1" to "7" when rows exist, otherwise blank except a no-data message in the
     * middle slot.
     */
    String[] chardays = new String[7];
    ValueLineChart mCubicValueLineChart;
    /**
     * Set to 1 when the table held rows; this chooses the stored-row path for the controls and the
     * confirmation dialog in `onClick`.
     */
    int flag = 0;
    /**
     * Every stored weight and date, in the cursor's newest-first order.
     */
    String[] weightdb;
    String[] datedb;
    /**
     * 0 until the user first touches the seek bar; until then, progress changes move the gauge but
     * leave the text fields alone.
     */
    int seekflag;
    /**
     * 1 when a "wt" preference was found, which lets `weight` be used as the fallback when the
     * table is empty.
     */
    int weightflag = 0;

    public static FragmentWeightTrack newInstance() {
        return new FragmentWeightTrack();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Finds and wires the views here; the data is loaded in `onActivityCreated`.
        View v = inflater.inflate(R.layout.fragment_weight_track, container, false);

        //Initiating Views
        mScrollView = v.findViewById(R.id.scrollView);
        speedView = v.findViewById(R.id.speedView);
        textView  = v.findViewById(R.id.counter);
        maxwt = v.findViewById(R.id.maxwt);
        minwt = v.findViewById(R.id.minwt);
        avgwt = v.findViewById(R.id.avgwt);
        weightunit = v.findViewById(R.id.weightunit);
        weightunitbmi = v.findViewById(R.id.weightunitbmi);
        heightunitbmi = v.findViewById(R.id.heightunitbmi);
        seekBar = v.findViewById(R.id.seekBar);
        bmiheight = v.findViewById(R.id.bmiheight);
        bmiweight = v.findViewById(R.id.bmiweight);

        units = v.findViewById(R.id.units);
        units.setOnClickListener(this);
        more = v.findViewById(R.id.more);
        more.setOnClickListener(this);
        set = v.findViewById(R.id.set);
        set.setOnClickListener(this);
        bmicalculate = v.findViewById(R.id.bmicalculate);
        bmicalculate.setOnClickListener(this);
        currentbmi =  v.findViewById(R.id.currentbmi);
        cv1 =  v.findViewById(R.id.cv1);
        cv2 =  v.findViewById(R.id.cv2);
        cv3 =  v.findViewById(R.id.cv3);
        cvadwe =  v.findViewById(R.id.cvadwe);
        // The ad card stays hidden until the ad listener in `onActivityCreated` reports a loaded
        // ad.
        cvadwe.setVisibility(View.GONE);
        // Touching any of these cards clears the BMI field errors through `onTouch`.
        cv1.setOnTouchListener(this);
        cv2.setOnTouchListener(this);
        cv3.setOnTouchListener(this);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers the scroll view with MaterialViewPagerHelper so the pager's header follows
        // this page's scrolling.
        MaterialViewPagerHelper.registerScrollView(getActivity(), mScrollView, null);

        // Reset on every rebuild so the first seek-bar touch after a save or unit change syncs the
        // text again.
        seekflag = 0;

        //ADMOB
        try{
            // Any exception while setting up the ad is caught and ignored, so the weight and BMI
            // setup below still runs.
            NativeExpressAdView adView = getActivity().findViewById(R.id.adViewweight);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    cvadwe.setVisibility(View.VISIBLE);
                }
            });
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }catch (Exception ignored){}

        SharedPreferences wtpref = getActivity().getSharedPreferences("WeightValue", Context.MODE_PRIVATE);
        String restoredTextwt = wtpref.getString("wt", null);
        if (restoredTextwt == null) {
            weightflag = 0;
        }else{
            // The stored string must parse as a float, or `Float.valueOf` throws here.
            weight =Float.valueOf(restoredTextwt);
            weightflag = 1;
        }

        //unit
        SharedPreferences prefs = getActivity().getSharedPreferences("units", Context.MODE_PRIVATE);
        String restoredText15 = prefs.getString("unit", null);
        if (restoredText15 != null) {
            unit = prefs.getString("unit","");
        }
        else{
            // Without a saved unit, "kg" is written back so later reads and rebuilds find a value.
            SharedPreferences.Editor editor = getActivity().getSharedPreferences("units", Context.MODE_PRIVATE).edit();
            editor.putString("unit", "kg");
            unit = "kg";
            editor.commit();
        }


        //bmival
        SharedPreferences bmival = getActivity().getSharedPreferences("bmivalue", Context.MODE_PRIVATE);
        String bmivalget = bmival.getString("bmivalue", null);


        //seekbar color
        seekBar.getProgressDrawable().setColorFilter(Color.parseColor("#009688"), PorterDuff.Mode.SRC_IN);

        // A BMI saved by an earlier calculation is drawn at once, without pressing the button
        // again.
        if(bmivalget != null) {
            currentbmi.setVisibility(View.VISIBLE);

            SegmentedBarView barView = getActivity().findViewById(R.id.bar_view);
            ArrayList<Segment> segments = new ArrayList<>();
            // The four bands cover 0 to 18.5, 18.5 to 25, 25 to 30 and 30 to 40; the BMI is capped
            // at 40 when calculated, so the marker stays inside the last band.
            Segment segment = new Segment(0, 18.5f, getResources().getString(R.string.thinner), Color.parseColor("#FF35BCB0"));
            segments.add(segment);
            Segment segment2 = new Segment(18.5f, 25, getResources().getString(R.string.normal), Color.parseColor("#22a498"));
            segments.add(segment2);
            Segment segment3 = new Segment(25, 30, getResources().getString(R.string.overweight), Color.parseColor("#FF198B80"));
            segments.add(segment3);
            Segment segment4 = new Segment(30, 40, getResources().getString(R.string.obeseclass), Color.parseColor("#FF07746A"));
            segments.add(segment4);

            barView.setValueSignColor(Color.parseColor("#FF019487"));
            barView.setValue(Float.valueOf(bmivalget));
            barView.setSegments(segments);
            barView.setValueTextColor(Color.parseColor("#ffffff"));
            barView.setSegmentTextColor(Color.parseColor("#ffffff"));
            barView.setDescriptionTextColor(Color.parseColor("#757575"));
            barView.setGapWidth(0);
            barView.setShowDescriptionText(true);
        }
        else {
            currentbmi.setVisibility(View.GONE);
        }


        weightunit.setText(unit);
        mdb = new MyDataBase(getActivity(), DATABASE_NAME, null, 1);
        db = mdb.getWritableDatabase();

        String[] col = {"weightdate", "weightvalues"};
        // Sorting by `id` descending puts the highest id first, and the first row is then treated
        // as the current weight.
        c = db.query("weighttrack", col, null, null, null, null, "id" + " DESC");

        // Sized by the row count, so a table with rows fills these arrays exactly in the do-while
        // loop below.
        weightdb =new String[c.getCount()];
        datedb =new String[c.getCount()];

        if (c != null && c.getCount() > 0) {
            flag = 1;
            c.moveToFirst();

            do {
                weightdb[listlength] = c.getString(c.getColumnIndex("weightvalues"));
                datedb[listlength] = c.getString(c.getColumnIndex("weightdate"));
                listlength++;
            } while (c.moveToNext());

            // Label "1" belongs to the newest row and "7" to the seventh newest, matching the
            // order of `chartvalues`.
            for (int dayIndex = 0; dayIndex < 7; dayIndex++) {
                chardays[dayIndex] = String.valueOf(dayIndex +1);
            }
        }
        else{
            // With no rows, only index 3 gets the no-data text; the other six labels are empty
            // strings.
            for (int dayIndex = 0; dayIndex < 7; dayIndex++) {


                if(dayIndex ==3) {
                    chardays[dayIndex] = getResources().getString(R.string.nodata);
                }

                else {
                    chardays[dayIndex] = "";
                }
            }

        }
        listlength=0;
        // `Arrays.copyOf` cuts the list to the seven newest rows or pads it with nulls. For
        // example, with 3 rows, indices 3 to 6 are null and become "0" in the loop below.
        chartvalues = Arrays.copyOf(weightdb, 7);

        for (int dayIndex = 0; dayIndex < 7; dayIndex++) {

            if(chartvalues[dayIndex] == null){
                chartvalues[dayIndex] = "0";
            }
        }

        // Priority for the starting value: the newest table row, then the "wt" preference, then a
        // default of 80.
        if (flag == 1){

            float f = Float.valueOf(weightdb[0]);

            textView.setText(weightdb[0]);
            bmiweight.setText(weightdb[0]);

            // Progress stores twice the weight so the bar can show halves. For 72.5 the progress
            // is 145, and `getConvertedValue(145)` gives 72.5 back; 72.7 becomes 145.4, which
            // truncates to 145.
            seekBar.setProgress((int) (2*f));

            speedView.speedTo((int) f);

            // Preferences get the newest weight as entered in "wt", and a kilogram figure in
            // "wtfrcal". In lbs mode that figure is the weight divided by 2.2, so 176 lbs stores
            // 80.0; in kg mode it is the same number.
            if(unit.equals("lbs")){
                //LBS
                double wtfrcal =  Float.valueOf(weightdb[0])/2.2f;
                SharedPreferences.Editor editor = getActivity().getSharedPreferences("WeightValue", Context.MODE_PRIVATE).edit();
                editor.putString("wt", weightdb[0]);
                editor.putString("wtfrcal", String.valueOf(wtfrcal));
                editor.commit();
            }
            else{
                //KG
                double wtfrcal =  Float.valueOf(weightdb[0]).floatValue();
                SharedPreferences.Editor editor = getActivity().getSharedPreferences("WeightValue", Context.MODE_PRIVATE).edit();
                editor.putString("wt", weightdb[0]);
                editor.putString("wtfrcal", String.valueOf(wtfrcal));
                editor.commit();
            }
        }
        else if (weightflag == 1){
            speedView.speedTo((int) weight);
            seekBar.setProgress((int)(weight*2));
            textView.setText(String.valueOf(weight));
            bmiweight.setText(String.valueOf(weight));
        }
        else{
            // Progress 160 matches the default of 80 through the same factor of two.
            speedView.speedTo(80);
            seekBar.setProgress(160);
            textView.setText("80");
            bmiweight.setText("80");
        }

        // `mutate` gives each field its own background drawable, so the tint does not reach other
        // views that share the drawable.
        bmiheight.getBackground().mutate().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        bmiweight.getBackground().mutate().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        SharedPreferences prefsbmiheight = getActivity().getSharedPreferences("bmivalue", Context.MODE_PRIVATE);
        String bmiht = prefsbmiheight.getString("height", null);
        // Restores the height saved by the last BMI calculation, so the user does not retype it.
        if(bmiht != null){
            bmiheight.setText(bmiht);
        }


        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Moving the bar clears any empty or zero error that the set button left on the
                // weight field.
                textView.setError(null);
                seekBarProgress = getConvertedValue(progress);
                speedView.speedTo((int) seekBarProgress);

                // Writing the text here only after seekflag is set keeps an exact value like 80.3
                // from turning into 80.0.
                if(seekflag==1) {
                    textView.setText(String.valueOf(seekBarProgress));
                    bmiweight.setText(textView.getText().toString());
                }


            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {


                if(seekflag ==0){
                    // The listener was attached after the bar's initial setProgress, so the value
                    // is read from the bar here.
                    seekBarProgress = getConvertedValue(seekBar.getProgress());
                    bmiweight.setText(textView.getText().toString());
                    textView.setText(String.valueOf(seekBarProgress));
                    seekflag = 1;
                }

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });


        // Graph initialisation
        mCubicValueLineChart =    getActivity().findViewById(R.id.cubiclinechart);

        ValueLineSeries series = new ValueLineSeries();
        series.setColor(Color.parseColor("#009688"));

        //points and chart
        series.addPoint(new ValueLinePoint("Jan", 0));
        // Each value must parse as a float; padded slots hold "0", so they plot at zero.
        series.addPoint(new ValueLinePoint(chardays[0], Float.valueOf(chartvalues[0])));
        series.addPoint(new ValueLinePoint(chardays[1], Float.valueOf(chartvalues[1])));
        series.addPoint(new ValueLinePoint(chardays[2], Float.valueOf(chartvalues[2])));
        series.addPoint(new ValueLinePoint(chardays[3], Float.valueOf(chartvalues[3])));
        series.addPoint(new ValueLinePoint(chardays[4], Float.valueOf(chartvalues[4])));
        series.addPoint(new ValueLinePoint(chardays[5], Float.valueOf(chartvalues[5])));
        series.addPoint(new ValueLinePoint(chardays[6], Float.valueOf(chartvalues[6])));
        series.addPoint(new ValueLinePoint("Sep", 0));

        mCubicValueLineChart.addSeries(series);
        mCubicValueLineChart.startAnimation();

        c.close();
        int maxvar= 0;

        String[] colmax = {"weightdate", "weightvalues"};
        // Queries again so the maximum covers every row, not just the seven shown on the chart.
        c = db.query("weighttrack",colmax, null, null, null, null, "id" + " DESC");
        String [] maxvalues = new String[c.getCount()];

        if (c != null && c.getCount() > 0) {

            c.moveToFirst();

            do {
                maxvalues[maxvar] = c.getString(c.getColumnIndex("weightvalues"));
                maxvar++;

            } while ( c.moveToNext());

            // Starts from the newest value and keeps the largest as a float. For "70", "72.5" and
            // "71" the result is 72.5, shown with the unit.
            float max = Float.valueOf(maxvalues[0]);

            for (int i =0 ;i<maxvalues.length ;i++ )
            {
                if(max < Float.valueOf(maxvalues[i]))
                {
                    max = Float.valueOf(maxvalues[i]);
                }
            }


            maxwt.setText(getResources().getString(R.string.maxweight)+String.valueOf(max)+ " " + unit );
        }
        else{

            // An empty table shows 0.0 with the current unit.
            maxwt.setText(getResources().getString(R.string.maxweight)+ "0.0 " + unit);
        }

        c.close();
        int minvar= 0;
        String[] colmin = {"weightdate", "weightvalues"};
        c = db.query("weighttrack",colmin, null, null, null, null, "id" + " DESC");
        String [] minvalues = new String[c.getCount()];

        if (c != null && c.getCount() > 0) {

            c.moveToFirst();

            do {
                minvalues[minvar] = c.getString(c.getColumnIndex("weightvalues"));
                minvar++;

            } while ( c.moveToNext());

            // Same scan as the maximum, keeping the smallest; for "70", "72.5" and "71" the result
            // is 70.0.
            float min = Float.valueOf(minvalues[0]);

            for (int i =0 ;i<minvalues.length ;i++ )
            {
                if(min > Float.valueOf(minvalues[i]))
                {
                    min = Float.valueOf(minvalues[i]);
                }
            }


            minwt.setText(getResources().getString(R.string.minweight)+String.valueOf(min)+ " " + unit);
        }
        else{

            minwt.setText(getResources().getString(R.string.minweight)+ "0.0 " + unit);
        }

        c.close();

        // SQLite works out the average in the query itself; over an empty table `AVG` gives a
        // NULL, which `getString` returns as null.
        c = db.query("weighttrack", new String[] {"AVG(weightvalues)"},null,null,null,null,null);


        if (c != null && c.getCount() > 0) {


            c.moveToFirst();

            String avg = c.getString(0);

            if(avg ==null){
                // Replaces the null average of an empty table with "0.0". Otherwise SQLite's text
                // is shown as is, so 70, 71 and 72.5 show as about 71.1666666666667.
                avg = "0.0";
            }

            avgwt.setText(getResources().getString(R.string.avgweight)+avg+ " " + unit);
        }
        else{
            avgwt.setText(getResources().getString(R.string.avgweight)+ unit);
        }
        c.close();


        weightunitbmi.setText(unit);
        // The height label matches the BMI formulas below: inches in lbs mode, centimetres
        // otherwise.
        if(unit.equals("lbs")){
            heightunitbmi.setText("inches");
        }
        else {
            heightunitbmi.setText("cm");
        }



    }


    /**
     * Turns seek-bar progress into a weight by halving it; for example, 161 gives 80.5 and 160
     * gives 80.0.
     */
    public float getConvertedValue(int intVal){
        float floatVal = 0.0f;
        floatVal = .5f * intVal;
        return floatVal;
    }




    @Override
    public void onClick(View view) {
        if(view == set){



            // Removing dots first makes input such as "" or "." count as empty.
            if (textView.getText().toString().replace(".", "").isEmpty()){

                textView.setError(getResources().getString(R.string.cantbeempty));
            }
            else if( textView.getText().toString().equals("0") || textView.getText().toString().equals("0.0") ){
                textView.setError(getResources().getString(R.string.cantbezero));
            }
            else{

                // When rows exist, the new value is saved only after the user confirms in the
                // dialog; with no rows it is saved at once in the else branch.
                if(flag == 1){
                    //ALERT
                    AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity(), R.style.MyAlertDialogStyle);
                    dialog.setTitle(getResources().getString(R.string.areyousure))
                            .setMessage(getResources().getString(R.string.currentweightvalue))
                            .setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialoginterface, int i) {
                                    dialoginterface.dismiss();
                                }
                            })
                            .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialoginterface, int i) {

                                    // Stores the same "wt" and "wtfrcal" pair as
                                    // `onActivityCreated`, with lbs divided by 2.2 to give
                                    // kilograms.
                                    if(unit.equals("lbs")){
                                        //LBS
                                        double wtfrcal =  Float.valueOf(textView.getText().toString())/2.2f;
                                        SharedPreferences.Editor editor = getActivity().getSharedPreferences("WeightValue", Context.MODE_PRIVATE).edit();
                                        editor.putString("wt", textView.getText().toString());
                                        editor.putString("wtfrcal", String.valueOf(wtfrcal));
                                        editor.commit();
                                    }
                                    else{
                                        //KG
                                        double wtfrcal =  Float.valueOf(textView.getText().toString()).floatValue();
                                        SharedPreferences.Editor editor = getActivity().getSharedPreferences("WeightValue", Context.MODE_PRIVATE).edit();
                                        editor.putString("wt", textView.getText().toString());
                                        editor.putString("wtfrcal", String.valueOf(wtfrcal));
                                        editor.commit();
                                    }


                                    // Dates use day, abbreviated English month name and four-digit
                                    // year in the US locale, whatever the device locale.
                                    SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy", Locale.US);

                                    ContentValues cv = new ContentValues();
                                    cv.put("weightdate", formatter.format(new Date()));
                                    cv.put("weightvalues", textView.getText().toString());
                                    // The weight is stored as the text typed, so the rebuild's
                                    // `Float.valueOf` calls must be able to parse it.
                                    db.insert("weighttrack", null, cv);

                                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                                    // Detaching and reattaching this instance runs view creation
                                    // and `onActivityCreated` again, so the new row shows as the
                                    // current weight and in the chart and statistics.
                                    ft.detach(FragmentWeightTrack.this).attach(FragmentWeightTrack.this).commit();

                                    dialoginterface.dismiss();

                                }
                            }).show();

                }
                else {
                    if(unit.equals("lbs")){
                        //LBS
                        double wtfrcal =  Float.valueOf(textView.getText().toString())/2.2f;
                        SharedPreferences.Editor editor = getActivity().getSharedPreferences("WeightValue", Context.MODE_PRIVATE).edit();
                        editor.putString("wt", textView.getText().toString());
                        editor.putString("wtfrcal", String.valueOf(wtfrcal));
                        editor.commit();
                    }
                    else{
                        //KG
                        double wtfrcal =  Float.valueOf(textView.getText().toString()).floatValue();
                        SharedPreferences.Editor editor = getActivity().getSharedPreferences("WeightValue", Context.MODE_PRIVATE).edit();
                        editor.putString("wt", textView.getText().toString());
                        editor.putString("wtfrcal", String.valueOf(wtfrcal));
                        editor.commit();
                    }


                    SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy", Locale.US);

                    ContentValues cv = new ContentValues();
                    cv.put("weightdate", formatter.format(new Date()));
                    cv.put("weightvalues", textView.getText().toString());
                    db.insert("weighttrack", null, cv);

                    // Rebuilds the screen as in the confirmed path, so the first saved row appears
                    // straight away.
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    ft.detach(FragmentWeightTrack.this).attach(FragmentWeightTrack.this).commit();
                }


            }




        }
        if(view == more){
            // Opens `WeightList` as a separate activity; this screen changes nothing before it
            // leaves.
            Intent i = new Intent(getActivity(), WeightList.class);
            startActivity(i);
        }

        if(view == units){
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.metric);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.gravity = Gravity.CENTER;
            wlp.width = LinearLayout.LayoutParams.MATCH_PARENT;
            // Clears the dim flag, so the screen behind the centred, full-width unit dialog stays
            // undimmed.
            wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(wlp);
            Button us = dialog.findViewById(R.id.usunit);
            us.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the unit preference changes; rows already in the table keep their
                    // stored numbers. The rebuild that follows applies the new unit to labels,
                    // height units and BMI formulas.
                    SharedPreferences.Editor editor = getActivity().getSharedPreferences("units", Context.MODE_PRIVATE).edit();
                    editor.putString("unit", "lbs");
                    editor.commit();

                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    ft.detach(FragmentWeightTrack.this).attach(FragmentWeightTrack.this).commit();

                    dialog.dismiss();
                }
            });
            Button metric = dialog.findViewById(R.id.metric);
            metric.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SharedPreferences.Editor editor = getActivity().getSharedPreferences("units", Context.MODE_PRIVATE).edit();
                    editor.putString("unit", "kg");
                    editor.commit();

                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    ft.detach(FragmentWeightTrack.this).attach(FragmentWeightTrack.this).commit();

                    dialog.dismiss();

                }
            });
            dialog.show();
        }

        if(view == bmicalculate){

                // Each empty field gets its own error, so both can be flagged in one press;
                // "empty" again ignores dots.
                if (bmiweight.getText().toString().replace(".", "").isEmpty() || bmiheight.getText().toString().replace(".", "").isEmpty()){
                    if (bmiweight.getText().toString().replace(".", "").isEmpty()) {

                        bmiweight.setError(getResources().getString(R.string.cantbeempty));
                    }

                    if(bmiheight.getText().toString().replace(".", "").isEmpty()){
                        bmiheight.setError(getResources().getString(R.string.cantbeempty));
                    }

                }


                else if(bmiweight.getText().toString().equals("0") || bmiheight.getText().toString().equals("0")) {
                    if(bmiweight.getText().toString().equals("0")) {
                        bmiweight.setError(getResources().getString(R.string.cantbezero));
                    }

                    if(bmiheight.getText().toString().equals("0")) {
                        bmiheight.setError(getResources().getString(R.string.cantbezero));
                    }

                }

                else{

                    if(unit.equals("lbs")){
                        //LBS
                        double weight=Float.valueOf(bmiweight.getText().toString()).floatValue();
                        double height=Float.valueOf(bmiheight.getText().toString()).floatValue();
                        // In lbs mode, pounds are converted with 0.45 and inches to metres with
                        // 0.0254. For example, 160 lbs and 64 in give 72 kg and 1.6256 m.
                        // 1.6256² ≈ 2.6426, and 72 / 2.6426 ≈ 27.2.
                        weight=weight*0.45;
                        height=height*0.0254;
                        height=height*height;
                        bmivalue = weight/height;
                    }
                    else{
                        //KG
                        double weight=Float.valueOf(bmiweight.getText().toString()).floatValue();
                        double height=Float.valueOf(bmiheight.getText().toString()).floatValue();
                        // In kg mode, centimetres become metres. For example, 72 kg and 170 cm
                        // give 1.7 m, 1.7² = 2.89, and 72 / 2.89 ≈ 24.9.
                        height=height*0.01;
                        height=height*height;
                        bmivalue = weight/height;
                    }

                    // The cap keeps the saved and drawn value at the top edge of the 30 to 40
                    // band; for example, 45.3 is stored as 40.0.
                    if(bmivalue > 40){
                        bmivalue = 40;
                    }


                    // Saves the BMI and the height text under "bmivalue" and "height", which
                    // `onActivityCreated` reads to redraw the bar and refill the height field on
                    // the next rebuild.
                    SharedPreferences.Editor editorbmi = getActivity().getSharedPreferences("bmivalue", Context.MODE_PRIVATE).edit();
                    editorbmi.putString("bmivalue", String.valueOf(bmivalue));
                    editorbmi.putString("height", bmiheight.getText().toString());
                    editorbmi.commit();
                    currentbmi.setVisibility(View.VISIBLE);

                    // Redraws the bar in place with the same bands as `onActivityCreated`, without
                    // rebuilding the fragment.
                    SegmentedBarView barView = getActivity().findViewById(R.id.bar_view);
                    ArrayList<Segment> segments = new ArrayList<>();
                    Segment segment = new Segment(0, 18.5f,getResources().getString(R.string.thinner),Color.parseColor("#FF35BCB0"));
                    segments.add(segment);
                    Segment segment2 = new Segment(18.5f, 25,getResources().getString(R.string.normal),Color.parseColor("#22a498"));
                    segments.add(segment2);
                    Segment segment3 = new Segment(25, 30,getResources().getString(R.string.overweight),Color.parseColor("#FF198B80"));
                    segments.add(segment3);
                    Segment segment4 = new Segment(30, 40,getResources().getString(R.string.obeseclass),Color.parseColor("#FF07746A"));
                    segments.add(segment4);
                    barView.setValueSignColor(Color.parseColor("#FF019487"));
                    barView.setValue((float) bmivalue);
                    barView.setSegments(segments);
                    barView.setValueTextColor(Color.parseColor("#ffffff"));
                    barView.setSegmentTextColor(Color.parseColor("#ffffff"));
                    barView.setDescriptionTextColor(Color.parseColor("#757575"));
                    barView.setGapWidth(0);
                    barView.setShowDescriptionText(true);

                }

        }


    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        // Only `ACTION_DOWN` clears the BMI field errors; other actions do nothing here.
        int eventaction=event.getAction();
        switch(eventaction)
        {
            case MotionEvent.ACTION_DOWN:

                bmiheight.setError(null);
                bmiweight.setError(null);

                break;
            default:

                break;

        }

        // Returning true tells Android the touch on these cards was handled, so it is consumed
        // here.
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each rebuild opens a new helper in onActivityCreated, so this one is closed here.
        mdb.close();
    }
}
