/*
 * Shows the results screen after a workout and records it. onCreate reads the stored start time
 * and works out the duration. It reads the stored weight to estimate calories, loads an
 * interstitial ad, plays a sound cue and, when the fitness flag is set, builds a Google Fit
 * client. save then writes a calories row, a workoutcomplete row and, for a pending challenge day,
 * a fifteenchallenge row, and opens the next screen. Calories and weight go to Fit history on a
 * background task only after onConnected has set gflag, and only when a network is up and a weight
 * is known.
 */
package com.quarelor.sevenminuteworkouts;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class WorkoutComplete extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks,GoogleApiClient.OnConnectionFailedListener



{



    /**
     * Opened in onCreate, written in save and closed in onDestroy.
     */
    private MyDataBase mdb = null;
    private SQLiteDatabase db = null;
    private static final String DATABASE_NAME = "Workouts.db";
    public static final int DATABASE_VERSION = 1;
    RatingBar rating;
    TextView diffe, date,calorietv;
    /**
     * Workout length in whole seconds; stays 0 when no start time is stored or parsing fails,
     * which also makes the calorie estimate 0.
     */
    int seconds;
    MediaPlayer mpaudio;
    com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    /**
     * flag is 1 only while a challenge day name is stored; weightflag is 1 only when a weight
     * preference exists, and it gates both the calorie text and the Fit upload.
     */
    int flag = 0,weightflag=0;
    /**
     * Becomes "yes" only in onConnected, so the Fit upload in save is skipped until the client has
     * connected.
     */
    String gflag = "no";
    private static final String AUTH_PENDING = "auth_state_pending";
    private boolean authInProgress = false;


    String dayname, actualDate, actualDifference;
    int dayid;
    long millis;
    float weight=0;

    /**
     * Static so the static save methods can reach it without an instance; onCreate builds it only
     * when the Gfitflag preference holds "1".
     */
    public static GoogleApiClient mGoogleApiClient = null;
    /**
     * Request code that onActivityResult matches to handle the sign-in result.
     */
    private static final int REQUEST_OAUTH = 65537;
    /**
     * Both hold the parsed start and end clock times on the epoch day, not real timestamps.
     */
    public static long starttimeworkout;
    public static long endtimeworkout;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workout_complete);


        //Sharedpreference for google Fit
        SharedPreferences prefsgfit = getSharedPreferences("Gfitflag",Context.MODE_PRIVATE);
        String restoredTextgfit = prefsgfit.getString("gflag", null);
        if (restoredTextgfit!=null)
            if (restoredTextgfit.equals("1")) {
                // enableAutoManage ties the client's connect and disconnect to this activity's
                // lifecycle, and connection results come back through the callbacks implemented
                // here.
                mGoogleApiClient = new GoogleApiClient.Builder(this)
                        .addApi(Fitness.HISTORY_API)
                        .addApi(Fitness.CONFIG_API)
                        .addScope(new Scope("https://www.googleapis.com/auth/fitness.activity.write"))
                        .addScope(new Scope("https://www.googleapis.com/auth/fitness.body.write"))
                        .addConnectionCallbacks(this)
                        .enableAutoManage(this, 0, this)
                        .build();
            }

        //Interstitial Ad
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.fullad));
        // Loading starts at once, so the ad has the whole results screen's lifetime to become
        // ready before save checks isLoaded.
        requestNewInterstitial();

        //Audio
        mpaudio = MediaPlayer.create(this, R.raw.seeutmro);

        //Initializing DataBase
        mdb = new MyDataBase(
                getApplicationContext(), DATABASE_NAME , null, DATABASE_VERSION);
        db = mdb.getWritableDatabase();

        //Initializing all Components
        rating = (RatingBar) findViewById(R.id.ratingBar);

        //ActionBar
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>" +getResources().getString(R.string.congratulations)+ "</font>"));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.parseColor("#009688")));
        getSupportActionBar().setElevation(3);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        date = (TextView) findViewById(R.id.date);
        calorietv=(TextView)findViewById(R.id.calorie);
        SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        actualDate = formatter.format(new Date());
        date.setText(actualDate);


        //Getting Workout time difference using shared preference
        diffe = (TextView) findViewById(R.id.diff);
        SharedPreferences prefs = getSharedPreferences("timediff", Context.MODE_PRIVATE);
        String restoredText = prefs.getString("starttime", null);
        // With no stored start time, actualDifference stays null and seconds stays 0, so the saved
        // duration is null.
        if (restoredText != null) {
            String starttime = prefs.getString("starttime", "");
            // Only the time of day is parsed, so both values fall on the same epoch day and the
            // difference depends on clock times alone. A finish past midnight comes out negative,
            // so one day is added back.
            final SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss aa", Locale.US);
            String endtime = sdf.format(new Date());
            Date Date1 = null;

            try {
                Date1 = sdf.parse(starttime);

                Date Date2 = sdf.parse(endtime);
                Calendar calendar1 = Calendar.getInstance();
                Calendar calendar2 = Calendar.getInstance();
                calendar1.setTime(Date1);
                calendar2.setTime(Date2);
                 starttimeworkout = calendar1.getTimeInMillis();
                 endtimeworkout = calendar2.getTimeInMillis();
                // Example: start "11:50:00 PM" and end "12:05:30 AM" give 330000 − 85800000 =
                // −85470000 ms, and adding one day gives 930000 ms, shown as "15:30".
                millis = endtimeworkout - starttimeworkout;
                if (millis < 0) millis += TimeUnit.DAYS.toMillis(1);
                // Only minutes mod 60 and seconds mod 60 are printed, so a run of 1 h 02 m 05 s
                // shows as "02:05".
                actualDifference = String.format(Locale.US, "%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                        TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
                diffe.setText(getResources().getString(R.string.workoutdu)+actualDifference);

                // Integer division drops the leftover milliseconds; 930999 ms becomes 930.
                seconds= (int) (millis/1000);

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        //Getting Challenge Name If This is a Challenge workout
        SharedPreferences prefs15 = getSharedPreferences("fifteenchallenge", Context.MODE_PRIVATE);
        String restoredText15 = prefs15.getString("dayname", null);
        // A stored day name marks this workout as a challenge day; save uses dayname and dayid and
        // then clears both keys.
        if (restoredText15 != null) {
            flag = 1;
            dayname = prefs15.getString("dayname", "");
            dayid = prefs15.getInt("dayid", 0);

        }



        //Start Audio
        mpaudio.start();

        //Get weight
        SharedPreferences prefswt = getSharedPreferences("WeightValue", Context.MODE_PRIVATE);
        String restoredTextwt = prefswt.getString("wtfrcal", null);
       if(restoredTextwt==null)
       {
           weightflag=0;

       }
        else{

           // The stored text must parse as a float, or Float.valueOf throws and the screen fails
           // to open.
           weight=Float.valueOf(restoredTextwt);
           //Calculating calories
           double calorie=(8* weight * seconds)/3600;
           // Calories use 8 units per kilogram-hour; for 70 kg over 420 s, 8 × 70 × 420 / 3600 =
           // 65.333…, rounded to two places as 65.33.
           calorietv.setText(String.valueOf((Math.round(calorie*100.0))/100.0));
           weightflag=1;

       }



    }


    /**
     * The order matters: the Fit upload starts first, both database rows are written while the
     * views still hold their values, and the activity finishes before the ad is shown over the
     * next screen.
     */
    public void save(View v) {

        // The upload runs on an AsyncTask because the Fit inserts block for up to a minute each.
        if(isNetworkAvailable() && gflag.equals("yes") && weightflag==1)
            new InsertAndVerifyDataTask().execute();

        // Every workout gets a calorie row, "0" when no weight is known, so the history screens
        // can pair the calories and workoutcomplete tables by position.
        ContentValues cvcal = new ContentValues();
        cvcal.put("calorie", weightflag == 1 ? calorietv.getText().toString() : "0");
        db.insert("calories", null, cvcal);

        try {
            // Errors from release are swallowed, so the audio state never blocks the save.
            mpaudio.release();
        } catch (Exception e) {

        }

        ContentValues cv = new ContentValues();
        cv.put("wdate", actualDate);
        cv.put("wduration", actualDifference);
        // Stores the whole seconds from onCreate, not milliseconds.
        cv.put("durinmilli", String.valueOf(seconds));
        // Stored as float text, for example "4.5", which the history popup parses back with
        // Float.valueOf.
        cv.put("rating", String.valueOf(rating.getRating()));
        db.insert("workoutcomplete", null, cv);

        if (flag == 1) {
            ContentValues cv1 = new ContentValues();
            cv1.put("dayname", dayname);
            cv1.put("datetoday", actualDate);
            cv1.put("dayid", dayid);
            cv1.put("duration", actualDifference);

            db.insert("fifteenchallenge", null, cv1);
            SharedPreferences settings = getSharedPreferences("fifteenchallenge", Context.MODE_PRIVATE);
            // Removing the keys means the next workout reads a null day name and is saved as a
            // normal workout.
            settings.edit().remove("dayname").commit();
            settings.edit().remove("dayid").commit();
            Intent ifif = new Intent(WorkoutComplete.this, ThirtyDaysChallenge.class);
            startActivity(ifif);
            finish();

        } else {
            Intent i = new Intent(WorkoutComplete.this, MainActivity.class);
            // This extra is the only difference from the back path, which opens MainActivity
            // without it.
            i.putExtra("scroll", "scroll");
            startActivity(i);
            finish();

        }


        // Nothing is shown if the ad has not finished loading; no new ad is requested afterwards.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving by back saves no rows, so the workout is discarded.
        super.onBackPressed();
        try {
            mpaudio.release();
        } catch (Exception e) {

        }
        Intent i = new Intent(WorkoutComplete.this, MainActivity.class);
        startActivity(i);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also frees the cue when the screen goes without save or back, as on rotation.
        mdb.close();
        try {
            mpaudio.release();
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            // The action bar's up arrow takes the same discard path as the back button.
            case android.R.id.home:
            {
                onBackPressed();
                return true;

            }
        }
        return super.onOptionsItemSelected(item);
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();

        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // The only place gflag is set; the suspend and failure callbacks leave it unchanged, so a
        // later drop still reads "yes".
        gflag="yes";
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_OAUTH) {
            authInProgress = false;
            // Connects again after a successful sign-in, unless a connection is already open or
            // under way.
            if (resultCode == RESULT_OK) {
                // Make sure the app is not already connected or attempting to connect
                if (!mGoogleApiClient.isConnecting() && !mGoogleApiClient.isConnected()) {
                    mGoogleApiClient.connect();
                }
            } else if (resultCode == RESULT_CANCELED) {
                Log.e("GoogleFit", "RESULT_CANCELED");
            }
        } else {
            Log.e("GoogleFit", String.valueOf(requestCode));
        }
    }


    //Method To Save Calorie BurnOut
    public static void  saveUserCalorie(float calorie)
    {
        //Setting Start Time and End Time
        Calendar cal = Calendar.getInstance();
        Date now = new Date();
        cal.setTime(now);
        // The data point spans the 24 hours that end now, not the workout's own start and end.
        long endTime = cal.getTimeInMillis();
        cal.add(Calendar.DAY_OF_YEAR, -1);
        long startTime = cal.getTimeInMillis();

        //Setting Data Source
        DataSource calory =
                new DataSource.Builder()
                        .setAppPackageName("com.quarelor.sevenminuteworkouts")
                        .setDataType(DataType.TYPE_CALORIES_EXPENDED)
                        .setType(DataSource.TYPE_RAW)
                        .build();


        //Creating DataSet and Datapoint
        DataSet calDataSet = DataSet.create(calory);
        // The point is filled through its calories field, unlike createDataForRequest, which sets
        // the values positionally.
        DataPoint calDataPoint =  DataPoint.create(calory)
                .setTimeInterval(startTime, endTime, TimeUnit.MILLISECONDS);
        calDataPoint.getValue(Field.FIELD_CALORIES).setFloat(calorie);
        calDataSet.add(calDataPoint);

        //Storing DataSet to Google Fit
        com.google.android.gms.common.api.Status weightInsertStatus =
                (com.google.android.gms.common.api.Status) Fitness.HistoryApi.insertData(mGoogleApiClient, calDataSet)
                        .await(1, TimeUnit.MINUTES);
        // await blocks the calling thread for up to one minute, so this method must not run on the
        // main thread.
        if (!weightInsertStatus.isSuccess())
        {
            Log.i("hh", "There was a problem inserting the dataset.");
        }
        else
        {
            Log.i("hh", "Success.");
        }
    }


   //Method To Save User Weight In Google Fit
    public static void saveUserWeight(float weight) {

        //Setting Start Time and End Time
        Calendar cal = Calendar.getInstance();
        Date now = new Date();
        cal.setTime(now);
        // Uses the same 24-hour window as saveUserCalorie.
        long endTime = cal.getTimeInMillis();
        cal.add(Calendar.DAY_OF_YEAR, -1);
        long startTime = cal.getTimeInMillis();

        //Getiing Dataset
        DataSet weightDataSet = createDataForRequest(
                DataType.TYPE_WEIGHT,
                DataSource.TYPE_RAW,
                weight,
                startTime,
                endTime,
                TimeUnit.MILLISECONDS
        );


        //Storing DataSet to Google Fit
        com.google.android.gms.common.api.Status weightInsertStatus =
                (com.google.android.gms.common.api.Status) Fitness.HistoryApi.insertData(mGoogleApiClient, weightDataSet)
                        .await(1, TimeUnit.MINUTES);

        // The outcome is only logged; save has already moved on, and nothing retries.
        if (!weightInsertStatus.isSuccess()) {
            Log.i("we", "There was a problem inserting the dataset.");
        } else {
            Log.i("we", "Success.");
        }

    }

    //Method To Create Dataset
    public static DataSet createDataForRequest(DataType dataType, int dataSourceType,
                                               Object values, long startTime, long endTime, TimeUnit timeUnit) {

        // The source names this app's package, so Fit attributes the data to this app.
        DataSource dataSource = new DataSource.Builder()
                .setAppPackageName("com.quarelor.sevenminuteworkouts")
                .setDataType(dataType)
                .setType(dataSourceType)
                .build();

        DataSet dataSet = DataSet.create(dataSource);
        DataPoint dataPoint = dataSet.createDataPoint().setTimeInterval(startTime, endTime, timeUnit);
        // Integer values are written as int; any other value is cast to Float, so the float that
        // saveUserWeight passes is boxed and fits, while any other type throws ClassCastException.
        if (values instanceof Integer) {
            dataPoint = dataPoint.setIntValues((Integer) values);
        } else {
            dataPoint = dataPoint.setFloatValues((Float)values);
        }
        dataSet.add(dataPoint);
      return dataSet;
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, so that case counts
        // as offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Async task which inserts calorie and weight data into Google Fit history
     */
    private class InsertAndVerifyDataTask extends AsyncTask<Void, Void, Void> {
        /**
         * Recomputes the calories with the onCreate formula but without rounding, then sends
         * calories before weight, one blocking insert after the other.
         */
        protected Void doInBackground(Void... params) {

            //Calorie Calculation

            double calorie= (8 * weight * seconds)/3600;
            saveUserCalorie((float) calorie);
            saveUserWeight(weight);
            return null;
        }
    }


}
