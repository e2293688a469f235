/*
 * Shows one exercise from a list passed in the intent, with its looping muted video, before
 * handing the same lists and index on to DoCustomWorkout. It has two modes: when cv is 0 or no
 * rest time is stored under "CreateWorkout", it plays a start sound and shows a start button;
 * otherwise it plays a rest sound and runs a one-second countdown on mHandler. The countdown fills
 * a progress ring and opens the next screen on its own 1.5 seconds after reaching the rest time.
 * On the first exercise, start(View) may ask for body weight once and records the workout start
 * time. Back leaves at once on the first exercise and asks for confirmation otherwise. Each exit
 * path releases the players.
 */
package com.quarelor.sevenminuteworkouts;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.yqritc.scalablevideoview.ScalableVideoView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StartCustomWorkout extends AppCompatActivity {

    TextView workoutname, nextexercise, ready;
    Button startButton;
    DonutProgress circleProgressBar;
    //Workout Data
    int controlVariable,excount;
    /**
     * Raw video resource ids, parallel to exercisename and indexed by controlVariable.
     */
    int[] videourl;
    String[] exercisename;
    /**
     * Rest length in whole seconds as a string; "---" means none was set. The timer parses it with
     * Integer.valueOf on every tick.
     */
    String resttime = "10";

    //Timer Variables
    private Handler mHandler;
    private Runnable mTimer;
    /**
     * Seconds elapsed in the rest countdown, starting at 0 and raised by one on each timer tick.
     */
    protected int progressnew;

    /**
     * mpcount, the tick sound, is created only in rest mode; mpaudio is the start or rest
     * announcement, depending on mode.
     */
    MediaPlayer mpaudio, mpcount;

    float wt, wtfrcal;
    String unit = "kg";

    Dialog nutdialog1;
    EditText calwt;

    ScalableVideoView mVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_custom_workout);

        //ID's
        mVideoView = (ScalableVideoView) findViewById(R.id.video_view);
        workoutname = (TextView) findViewById(R.id.workoutname);
        ready = (TextView) findViewById(R.id.ready);
        startButton = (Button) findViewById(R.id.startbutton);
        nextexercise = (TextView) findViewById(R.id.nextexercise);

        mHandler = new Handler();

        //fetching break time from preference
        SharedPreferences workoutprefresttime = getSharedPreferences("CreateWorkout", MODE_PRIVATE);
        // A missing key yields "---", which selects the start-button mode below.
        resttime = workoutprefresttime.getString("resttime", "---");


        // The intent must carry "exarray", since its length is read below regardless of whether
        // extras were present.
        Bundle b= getIntent().getExtras();
        if(b!=null)
        {
            exercisename = b.getStringArray("exarray");
            videourl = b.getIntArray("vidarray");
            // Bundle.getInt returns 0 when "cv" is absent; the value indexes both arrays, so it
            // must be below their length.
            controlVariable = b.getInt("cv");

        }

        excount = exercisename.length;

        //Toolbar
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>" + getResources().getString(R.string.ready) + "</font>"));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#009688")));
        getSupportActionBar().setElevation(3);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //Display Exercise Starting
        workoutname.setText(exercisename[controlVariable]);
        // The counter is one-based, e.g. controlVariable 2 in a seven-exercise list shows "3/7".
        nextexercise.setText(getResources().getString(R.string.nextexercise) + (controlVariable + 1) + "/" + excount);

        //Display Start Timer
        if(controlVariable == 0 || resttime.equals("---")){ //First exercise or no time set
            // Start mode covers the first exercise and any exercise when no rest time is stored.
            mpaudio = MediaPlayer.create(StartCustomWorkout.this, R.raw.start);
            ready.setText(getResources().getString(R.string.areyouready));
            startButton.setVisibility(View.VISIBLE);
        }

        else {
            mpaudio = MediaPlayer.create(StartCustomWorkout.this, R.raw.takearest);
            mpcount = MediaPlayer.create(StartCustomWorkout.this, R.raw.tick);
            ready.setText(getResources().getString(R.string.takearest));
            circleProgressBar = (DonutProgress) findViewById(R.id.circle_progress);
            // The ring's maximum equals the rest seconds, e.g. "10" fills it in ten one-second
            // ticks.
            circleProgressBar.setMax(Integer.valueOf(resttime));
            circleProgressBar.setSuffixText("");
            circleProgressBar.setVisibility(View.VISIBLE);
            // Only rest mode starts the timer, so mTimer remains null in start mode.
            setTimer();
        }


        Thread th = new Thread(new Runnable(){
            public void run() {
                MediaPlayer mp = new MediaPlayer();
                try {
                    // Loads the clip for the current exercise on a separate thread; the callback
                    // starts it only when it reports a positive duration and otherwise resets the
                    // view.
                    mVideoView.setRawData(videourl[controlVariable]);
                    mVideoView.setVolume(0, 0);
                    mVideoView.setLooping(true);
                    mVideoView.prepare(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            if (mediaPlayer.getDuration() > 0) {
                                mVideoView.setVisibility(View.VISIBLE);
                                mVideoView.start();
                            } else {
                                mVideoView.reset();
                            }
                        }
                    });
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        th.start();


        try {
            mpaudio.start();
        } catch (Exception e) {
            //Nothing
        }

    }

    public void start(View v) {
        // Only the first exercise may ask for the weight and writes "starttime", so that time
        // marks when the whole workout began rather than each exercise.
        if(controlVariable == 0) {
            SharedPreferences prefwt = getSharedPreferences("WeightValue", MODE_PRIVATE);
            String restoredText = prefwt.getString("wt", null);
            if(restoredText == null) {
                nutdialog1 = new Dialog(StartCustomWorkout.this);
                nutdialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                nutdialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                nutdialog1.setContentView(R.layout.dialog_weight);
                nutdialog1.show();

                calwt= (EditText) nutdialog1.findViewById(R.id.wtval);

                Button dialogb2 = (Button) nutdialog1.findViewById(R.id.dialogb2);
                dialogb2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Empty, or a lone decimal point, is checked first so that Float.valueOf
                        // below never receives one.
                        if (calwt.getText().toString().replace(".", "").isEmpty()) {//If field is empty
                            calwt.setError(getResources().getString(R.string.cantbezero));
                        } else if (Float.valueOf(calwt.getText().toString()) < 1 || Float.valueOf(calwt.getText().toString()) > 1500) {
                            calwt.setError(getResources().getString(R.string.shouldbeless));
                        } else {

                            RadioGroup radioGroup = (RadioGroup) nutdialog1.findViewById(R.id.radioGroupunits);
                            int radioButtonID = radioGroup.getCheckedRadioButtonId();

                            switch (radioButtonID) {
                                case R.id.radiokg:
                                    unit = "kg";
                                    break;
                                case R.id.radiolbs:
                                    unit = "lbs";
                                    break;
                                default:
                                    unit = "kg";
                                    break;
                            }

                            wt = Float.valueOf(calwt.getText().toString());
                            SharedPreferences.Editor editor;
                            if (unit.equals("lbs")) {
                                editor = getSharedPreferences("units", MODE_PRIVATE).edit();
                                editor.putString("unit", "lbs");
                                editor.commit();
                                wtfrcal = wt / 2.2f;
                            } else {
                                wtfrcal = wt;
                                editor = getSharedPreferences("units", MODE_PRIVATE).edit();
                                editor.putString("unit", "kg");
                                editor.commit();
                            }
                            editor = getSharedPreferences("WeightValue", MODE_PRIVATE).edit();
                            editor.putString("wt", String.valueOf(wt));
                            editor.putString("wtfrcal", String.valueOf(wtfrcal));
                            editor.commit();

                            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss aa", Locale.US);
                            String currentDateandTime = sdf.format(new Date());

                            editor = getSharedPreferences("timediff", MODE_PRIVATE).edit();
                            editor.putString("starttime", currentDateandTime);
                            editor.commit();

                            try {
                                // The announcement may still be playing when the button is
                                // pressed, so it is stopped before release.
                                if (mpaudio.isPlaying()) {
                                    mpaudio.stop();
                                }
                                mVideoView.release();
                                mpaudio.release();
                            } catch (Exception e) {

                            }

                            //Passing Variables
                            Bundle b = new Bundle();
                            b.putStringArray("exarray", exercisename);
                            b.putIntArray("vidarray", videourl);
                            Intent i = new Intent(StartCustomWorkout.this, DoCustomWorkout.class);
                            i.putExtras(b);
                            // This branch runs only when controlVariable is 0, so the literal 0
                            // equals the current index.
                            i.putExtra("cv", 0);
                            startActivity(i);
                            finish();

                            nutdialog1.dismiss();
                        }
                    }
                });

                // Discard skips saving a weight but still records the start time and continues;
                // "wt" stays unset, so the dialog returns on the next first exercise.
                Button discard = (Button) nutdialog1.findViewById(R.id.discard);
                discard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss aa", Locale.US);
                        String currentDateandTime = sdf.format(new Date());

                        SharedPreferences.Editor  editor = getSharedPreferences("timediff", MODE_PRIVATE).edit();
                        editor.putString("starttime", currentDateandTime);
                        editor.commit();

                        try {
                            if (mpaudio.isPlaying()) {
                                mpaudio.stop();
                            }
                            mVideoView.release();
                            mpaudio.release();
                        } catch (Exception e) {

                        }

                        //Passing Variables
                        Bundle b = new Bundle();
                        b.putStringArray("exarray", exercisename);
                        b.putIntArray("vidarray", videourl);
                        Intent i = new Intent(StartCustomWorkout.this, DoCustomWorkout.class);
                        i.putExtras(b);
                        i.putExtra("cv", controlVariable);
                        startActivity(i);
                        finish();

                        nutdialog1.dismiss();


                    }
                });
            }

            else {
                // A weight is already stored, so only the start time is recorded before
                // continuing.
                SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss aa", Locale.US);
                String currentDateandTime = sdf.format(new Date());

                SharedPreferences.Editor  editor = getSharedPreferences("timediff", MODE_PRIVATE).edit();
                editor.putString("starttime", currentDateandTime);
                editor.commit();

                try {
                    if (mpaudio.isPlaying()) {
                        mpaudio.stop();
                    }
                    mVideoView.release();
                    mpaudio.release();
                } catch (Exception e) {

                }

                //Passing Variables
                Bundle b = new Bundle();
                b.putStringArray("exarray", exercisename);
                b.putIntArray("vidarray", videourl);
                Intent i = new Intent(StartCustomWorkout.this, DoCustomWorkout.class);
                i.putExtras(b);
                i.putExtra("cv", controlVariable);
                startActivity(i);
                finish();
            }
        }

        else {
            // For later exercises neither weight nor start time is touched; any running rest timer
            // is left to onDestroy, which removes it from mHandler after finish.
            try {
                if (mpaudio.isPlaying()) {
                    mpaudio.stop();
                }
                mVideoView.release();
                mpaudio.release();
            } catch (Exception e) {

            }

            //Passing Variables
            Bundle b = new Bundle();
            b.putStringArray("exarray", exercisename);
            b.putIntArray("vidarray", videourl);
            Intent i = new Intent(StartCustomWorkout.this, DoCustomWorkout.class);
            i.putExtras(b);
            // The index is passed unchanged; this screen does not advance it.
            i.putExtra("cv", controlVariable);
            startActivity(i);
            finish();
        }


    }

    /**
     * The path that left the screen may already have released the players, and any exception is
     * ignored. mTimer and mpcount exist only when cv is not 0, so the timer is stopped only then,
     * first, since isPlaying on an already released mpaudio throws.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if(controlVariable!=0) {
                // Removing mTimer also removes the delayed launch posted on the same handler,
                // since both are queued on mHandler.
                mHandler.removeCallbacks(mTimer);
                mHandler.removeMessages(0);
                mpcount.release();
            }
            if (mpaudio.isPlaying()) {
                mpaudio.stop();
            }
            mVideoView.release();
            mpaudio.release();
        } catch (Exception e) {

        }
    }

    //Handles the action bar's home (up) button
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // On the first exercise nothing has been done yet, so back returns to MainActivity without
        // asking.
        if(controlVariable == 0) {
            try {
                if(mpaudio.isPlaying()) {
                    mpaudio.stop();
                }
                mVideoView.release();
                mpaudio.release();
            } catch (Exception e) {

            }
            Intent i = new Intent(StartCustomWorkout.this, MainActivity.class);
            startActivity(i);
            finish();
        }
        else {


            // Later exercises ask before abandoning the workout; No just closes the dialog and the
            // countdown keeps running.
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle(getResources().getString(R.string.areyousure)).setMessage(getResources().getString(R.string.areyousuremsg))
                    .setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    })
                    .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            try {
                                if (mpaudio.isPlaying()) {
                                    mpaudio.stop();
                                }
                                mVideoView.release();
                                mpaudio.release();
                                // The timer and its pending launch are removed so DoCustomWorkout
                                // is not opened after the user has chosen to leave.
                                mHandler.removeCallbacks(mTimer);
                                mHandler.removeMessages(0);
                                mpcount.release();
                            } catch (Exception e) {

                            }
                            Intent i2 = new Intent(StartCustomWorkout.this, MainActivity.class);
                            startActivity(i2);
                            finish();
                        }
                    }).show();
        }
    }

    /**
     * mTimer reposts itself every 1000 ms until removed. With resttime "3", ticks at 1, 2 and 3
     * seconds set the ring to 1, 2 and 3, and the third tick schedules the launch for about 4.5
     * seconds. Later ticks only keep raising progressnew and reposting until onDestroy removes the
     * timer.
     */
    private void setTimer() {
        mTimer = new Runnable() {
            @Override
            public void run() {
                // mHandler was created on the main thread in onCreate, so this already runs there
                // and runOnUiThread executes the block at once.
                progressnew++;
                if(progressnew<=Integer.valueOf(resttime)) {
                    StartCustomWorkout.this.runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                // The tick is skipped while the rest announcement is still
                                // playing, so the two sounds do not overlap.
                                if(!mpaudio.isPlaying()) {
                                    mpcount.start();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            circleProgressBar.setProgress(progressnew);
                            // Equality lets the launch be scheduled on one tick only, because
                            // progressnew keeps growing past the limit.
                            if(progressnew==Integer.valueOf(resttime)) { //If Timer Reaches End
                                // Posted on mHandler, so leaving removes it with the timer.
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if(mpaudio.isPlaying()) {
                                                mpaudio.stop();
                                            }
                                            mVideoView.release();
                                            mpaudio.release();
                                        } catch (Exception e) {

                                        }
                                        Bundle b = new Bundle();
                                        b.putStringArray("exarray", exercisename);
                                        b.putIntArray("vidarray", videourl);
                                        Intent i = new Intent(StartCustomWorkout.this, DoCustomWorkout.class);
                                        i.putExtras(b);
                                        // The same index is passed on, so DoCustomWorkout receives
                                        // the exercise this rest screen was showing.
                                        i.putExtra("cv", controlVariable);
                                        startActivity(i);
                                        finish(); //Destroy activity
                                    }
                                },1500); //1.5 second delay
                            }
                        }
                    });
                }
                // Reposted on every run, including after the countdown ends, so the timer keeps
                // running until onDestroy or the back confirmation removes it.
                mHandler.postDelayed(this,1000); //Called again after 1 second
            }
        };

        // The first tick comes one second after setup, so the ring starts from zero.
        mHandler.postDelayed(mTimer,1000);
    }
}
