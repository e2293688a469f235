/*
 * Shows a "ready" screen before a workout: a start sound plays and a muted exercise clip loops
 * while the user waits. Pressing start checks SharedPreferences for a stored body weight. Only
 * when none exists does it first show a weight dialog that saves the weight and unit. Every route
 * into DoWorkout records a start time, releases both media players, launches DoWorkout with extra
 * "cv" = 0 and finishes this activity. Back navigation instead releases the media, returns to
 * MainActivity and clears any pending fifteen-day challenge selection.
 */
package com.quarelor.sevenminuteworkouts;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.yqritc.scalablevideoview.ScalableVideoView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StartWorkout extends AppCompatActivity {

    /**
     * Start sound. It is stopped and released before leaving the screen, and again in onDestroy.
     */
    MediaPlayer mpaudio;
    Dialog nutdialog1;
    EditText calwt;
    /**
     * Weight as typed, in the unit the user chose.
     */
    float wt;
    /**
     * Weight converted to kilograms. It equals wt when the unit is kg.
     */
    float wtfrcal;
    ScalableVideoView mVideoView;
    /**
     * Defaults to kg and is overwritten from the radio group each time the dialog is saved.
     */
    String unit = "kg";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_workout);
        mpaudio = MediaPlayer.create(this, R.raw.start);
        // The title is wrapped in an HTML font tag so it renders white on the teal bar set below.
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>"+ getResources().getString(R.string.ready)+"</font>"));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#009688")));
        getSupportActionBar().setElevation(3);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mVideoView = (ScalableVideoView) findViewById(R.id.video_view);

        // The clip is loaded and prepared off the main thread. Playback begins only from the
        // prepared callback.
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                MediaPlayer mediaPlayer = new MediaPlayer();
                try {
                    mVideoView.setRawData(R.raw.jumpingjacks);
                    mVideoView.setVolume(0, 0);
                    mVideoView.setLooping(true);
                    mVideoView.prepare(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            // The clip is shown and started only if it reports a positive
                            // duration. Otherwise the view is reset and stays in its layout
                            // visibility.
                            if (mp.getDuration() > 0) {
                                mVideoView.setVisibility(View.VISIBLE);
                                mVideoView.start();
                            }else {
                                mVideoView.reset();
                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        th.start();
        // Any failure of the start sound is ignored, so the screen still opens without audio.
        try {
            mpaudio.start();
        } catch (Exception e) {

        }
    }

    public void start(View v) {
        // The presence of the "wt" key decides the path. The dialog appears only until a weight
        // has been saved once.
        SharedPreferences settings = getSharedPreferences("WeightValue", Context.MODE_PRIVATE);
        String restoredText = settings.getString("wt", null);
        if (restoredText == null) {
            nutdialog1 = new Dialog(this);
            nutdialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            nutdialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
            nutdialog1.setContentView(R.layout.dialog_weight);
            nutdialog1.show();
            calwt = (EditText) nutdialog1.findViewById(R.id.wtval);
            Button dialogb2 = (Button) nutdialog1.findViewById(R.id.dialogb2);
            dialogb2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Empty input, or a lone decimal point, is rejected before any parsing. Values
                    // below 1 or above 1500 are rejected in either unit.
                    if (calwt.getText().toString().replace(".", "").isEmpty()) {
                        calwt.setError(getResources().getString(R.string.cantbezero));
                    } else if (Float.valueOf(calwt.getText().toString()) < 1 || Float.valueOf(calwt.getText().toString()) > 1500) {

                        calwt.setError(getResources().getString(R.string.shouldbeless));

                    } else {
                        RadioGroup rg = (RadioGroup) nutdialog1.findViewById(R.id.radioGroupunits);
                        int selectedId = rg.getCheckedRadioButtonId();
                        // With no radio button checked, getCheckedRadioButtonId returns -1, which
                        // falls to default and means kg.
                        switch (selectedId) {

                            case R.id.radiokg: {
                                unit = "kg";
                                break;
                            }
                            case R.id.radiolbs: {
                                unit = "lbs";
                                break;
                            }
                            default: {
                                unit = "kg";
                                break;
                            }
                        }


                        wt = Float.valueOf(calwt.getText().toString());
                        SharedPreferences settings;
                        SharedPreferences.Editor editor;
                        // The chosen unit is also stored under "units"/"unit" so other screens can
                        // read it. Example: 154 lbs gives wtfrcal = 154 / 2.2 = 70.0 kg.
                        if (unit.equals("lbs")) {
                            settings = getSharedPreferences("units", Context.MODE_PRIVATE);
                            editor = settings.edit();
                            editor.putString("unit", "lbs");
                            //Commit the edits!
                            editor.commit();
                            wtfrcal = (wt / 2.2f);
                        } else {
                            wtfrcal = (wt);

                            settings = getSharedPreferences("units", Context.MODE_PRIVATE);
                            editor = settings.edit();
                            editor.putString("unit", "kg");
                            //Commit the edits!
                            editor.commit();
                        }
                        // Both values are stored as strings. For example 154 is saved as "154.0"
                        // in wt and "70.0" in wtfrcal.
                        SharedPreferences.Editor wteditor = getSharedPreferences("WeightValue", Context.MODE_PRIVATE).edit();
                        wteditor.putString("wt", String.valueOf(wt));
                        wteditor.putString("wtfrcal", String.valueOf(wtfrcal));
                        wteditor.commit();

                        // Only the time of day is recorded, for example "02:05:09 PM". Locale.US
                        // keeps the AM/PM marker in English.
                        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss aa", Locale.US);
                        String currentDateandTime = sdf.format(new Date());

                        editor = getSharedPreferences("timediff", Context.MODE_PRIVATE).edit();
                        editor.putString("starttime", currentDateandTime);
                        editor.commit();
                        // Media is stopped if playing, then both players are released before this
                        // activity finishes. Errors are swallowed so navigation still happens.
                        try {
                            if (mpaudio.isPlaying()) {
                                mpaudio.stop();
                            }
                            mVideoView.release();
                            mpaudio.release();
                        } catch (Exception e) {

                        }
                        Intent i = new Intent(StartWorkout.this, DoWorkout.class);
                        i.putExtra("cv", 0);
                        startActivity(i);
                        finish();
                        // The dialog is dismissed after finish() so the dialog's window does not
                        // outlive the activity.
                        nutdialog1.dismiss();
                    }
                }
            });
            // Discard skips saving a weight but still records the start time and starts the
            // workout. Because "wt" stays unset, the dialog returns on the next start.
            Button discard = (Button) nutdialog1.findViewById(R.id.discard);
            discard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss aa", Locale.US);
                    String currentDateandTime = sdf.format(new Date());


                    SharedPreferences.Editor editor = getSharedPreferences("timediff", Context.MODE_PRIVATE).edit();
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
                    Intent i = new Intent(StartWorkout.this, DoWorkout.class);
                    i.putExtra("cv", 0);
                    startActivity(i);
                    finish();
                    nutdialog1.dismiss();

                }
            });
        } else {
/*
current date
 */

            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss aa", Locale.US);
            String currentDateandTime = sdf.format(new Date());

            SharedPreferences.Editor editor = getSharedPreferences("timediff", Context.MODE_PRIVATE).edit();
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
            Intent i = new Intent(StartWorkout.this, DoWorkout.class);
            i.putExtra("cv", 0);
            startActivity(i);
            finish();
        }
    }
    /**
     * Shows the first entry of the sevenminutes and allworkouts arrays as a cancelable alert. The
     * positive button only closes it.
     */
    public void infoclick( MenuItem item) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setTitle(getResources().getStringArray(R.array.sevenminutes)[0]);
        builder1.setMessage(getResources().getStringArray(R.array.allworkouts)[0]);
        builder1.setCancelable(true);

        builder1.setPositiveButton(
                getResources().getString(R.string.start),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert11 = builder1.create();
        alert11.show();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_workoutinfo, menu);
        return true;
    }
    @Override
    public void onBackPressed() {
        // The parent class handles back first. Then media is freed and MainActivity is started
        // explicitly.
        super.onBackPressed();
        try {
            if (mpaudio.isPlaying()) {
                mpaudio.stop();
            }
            mVideoView.release();
            mpaudio.release();
        } catch (Exception e) {

        }
        Intent i = new Intent(StartWorkout.this, MainActivity.class);
        startActivity(i);
        SharedPreferences settings = getSharedPreferences("fifteenchallenge", Context.MODE_PRIVATE);
        String restoredText15 = settings.getString("dayname", null);
        // The "dayname" and "dayid" keys are removed only when a day name is stored, so backing
        // out abandons the challenge day selection.
        if (restoredText15 != null) {
            settings.edit().remove("dayname").commit();
            settings.edit().remove("dayid").commit();
        }
        finish();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()){
            // The up arrow reuses onBackPressed so it gets the same cleanup and navigation.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The players may already have been released by start or back navigation. The empty catch
        // absorbs any exception from calling them again.
        try {
            if (mpaudio.isPlaying()) {
                mpaudio.stop();
            }
            mVideoView.release();
            mpaudio.release();
        } catch (Exception e) {
        }
    }
}
