/*
 * Shows the ready screen before the first abs exercise, with a start sound and a muted looping
 * preview of the planktodolphin clip. Tapping start checks the "WeightValue" preferences. When no
 * weight is stored, it opens a dialog that either validates and saves a weight and unit or lets
 * the user skip. When a weight is already stored, the dialog is skipped. Each path that leaves the
 * screen records the current time of day under "timediff", frees both players and opens
 * DoAbsWorkout at index 0. Back and the up arrow go straight to MainActivity without asking.
 */
package com.quarelor.sevenminuteworkouts;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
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

public class AbsStartWorkout extends AppCompatActivity {
    ScalableVideoView mVideoView;
    EditText calwt;
    /**
     * wt is the weight as typed, in the chosen unit; wtfrcal is that same weight in kilograms.
     */
    float wt, wtfrcal;
    /**
     * Unit picked in the dialog, "kg" unless the pounds button is checked.
     */
    String unit = "kg";
    MediaPlayer mpaudio;
    /**
     * Weight dialog, built only when no weight has been stored yet.
     */
    Dialog nutdialog1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_abs_start_workout);
        // MediaPlayer.create returns null if the sound can't be loaded; the start call below is
        // wrapped in a try for that case.
        mpaudio = MediaPlayer.create(this, R.raw.start);
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>" + getResources().getString(R.string.ready) + "</font>"));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#009688")));
        getSupportActionBar().setElevation(3);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mVideoView = (ScalableVideoView) findViewById(R.id.video_view);
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                MediaPlayer mPlayer = new MediaPlayer();
                try{
                    // The clip is fixed, unlike the rest screens, which choose one by exercise
                    // index.
                    mVideoView.setRawData(R.raw.planktodolphin);
                    mVideoView.setVolume( 0, 0 );
                    mVideoView.setLooping( true );
                    mVideoView.prepare(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            // Only a clip with a positive duration is shown and started; otherwise
                            // the player is reset.
                            if(mp.getDuration() > 0)
                            {
                                mVideoView.setVisibility(View.VISIBLE);
                                mVideoView.start();

                            }
                            else
                                mVideoView.reset();
                        }
                    });
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
        });

        th.start();
        try
        {
            mpaudio.start();
        }
        catch(Exception e)
        {

        }

    }
    public void start(View v)
    {
        // Any stored "wt" string counts as the weight already being known; its value isn't read
        // here.
        SharedPreferences getSharedpref = getSharedPreferences("WeightValue", Context.MODE_PRIVATE);
        String restoredText = getSharedpref.getString("wt", null);

        if (restoredText == null) {
            nutdialog1 = new Dialog(AbsStartWorkout.this);
            nutdialog1.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            // requestWindowFeature has to come before setContentView, because window features
            // can't be requested after content is added.
            nutdialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
            nutdialog1.setContentView(R.layout.dialog_weight);

            nutdialog1.show();
            // The input and buttons are looked up in the dialog's own layout, not in the
            // activity's layout.
            calwt = (EditText) nutdialog1.findViewById(R.id.wtval);
            Button dialogb2 = (Button) nutdialog1.findViewById(R.id.dialogb2);
            dialogb2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Empty input, or a lone decimal point, is rejected before parsing, so
                    // Float.valueOf never receives one.
                    if (calwt.getText().toString().replace(".", "").isEmpty()) {
                        calwt.setError(getResources().getString(R.string.cantbezero));

                    } else if (Float.valueOf(calwt.getText().toString()) < 1 || Float.valueOf(calwt.getText().toString()) > 1500) {
                        // This branch runs for values below 1 or above 1500; 1 and 1500 themselves
                        // pass. For example, 0.5 and 1500.1 both set this error, and the dialog
                        // stays open for correction.
                        calwt.setError(getResources().getString(R.string.shouldbeless));

                    } else {

                        RadioGroup radioGroup = (RadioGroup) nutdialog1.findViewById(R.id.radioGroupunits);
                        // With no radio button checked this returns -1, which falls to the default
                        // and means kilograms.
                        int id = radioGroup.getCheckedRadioButtonId();
                        switch (id) {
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
                        // The unit is saved in its own "units" file, apart from the weight values.
                        if (unit.equals("lbs")) {
                            editor = getSharedPreferences("units", Context.MODE_PRIVATE).edit();
                            editor.putString("unit", "lbs");
                            editor.commit();
                            // Pounds are turned into kilograms by dividing by 2.2. For example,
                            // 154 lbs gives a wtfrcal of 70.0, while wt keeps 154.0.
                            wtfrcal = wt / 2.2f;
                        } else {
                            wtfrcal = wt;

                            editor = getSharedPreferences("units", Context.MODE_PRIVATE).edit();
                            editor.putString("unit", "kg");
                            editor.commit();
                        }


                        // Both values are stored as strings, for example "154.0" and "70.0".
                        // Writing "wt" here makes later start taps skip the dialog.
                        SharedPreferences.Editor editor1 = getSharedPreferences("WeightValue", Context.MODE_PRIVATE).edit();
                        editor1.putString("wt", String.valueOf(wt));
                        editor1.putString("wtfrcal", String.valueOf(wtfrcal));
                        // commit writes to disk synchronously before the workout screen is opened.
                        editor1.commit();

                        // Time of day on a 12-hour clock with an AM/PM marker and no date;
                        // Locale.US fixes the marker text.
                        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss aa", Locale.US);
                        String currentDateandTime = sdf.format(new Date());
                        editor = getSharedPreferences("timediff", Context.MODE_PRIVATE).edit();
                        editor.putString("starttime", currentDateandTime);
                        editor.commit();
                        try {
                            // Both players are freed before leaving; exceptions are ignored so the
                            // workout still opens.
                            mVideoView.release();
                            mpaudio.release();
                        } catch (Exception e) {
                        }
                        Intent i = new Intent(AbsStartWorkout.this, DoAbsWorkout.class);
                        // Index 0 starts the workout at the first exercise.
                        i.putExtra("cv", 0);
                        startActivity(i);
                        finish();
                        nutdialog1.dismiss();
                    }

                }
            });

            // Skipping saves no weight or unit, so the dialog appears again on the next start. The
            // start time is still recorded.
            Button discard = (Button) nutdialog1.findViewById(R.id.discard);
            discard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss aa", Locale.US);
                    String currentDateandTime = sdf.format(new Date());
                    SharedPreferences.Editor editor = getSharedPreferences("timediff", Context.MODE_PRIVATE).edit();
                    editor.putString("starttime", currentDateandTime);
                    editor.commit();
                    try
                    {
                        mVideoView.release();
                        mpaudio.release();
                    }
                    catch(Exception e)
                    {
                    }
                    Intent i = new Intent(AbsStartWorkout.this, DoAbsWorkout.class);
                    i.putExtra("cv", 0);
                    startActivity(i);
                    finish();
                    nutdialog1.dismiss();

                }
            });

        } else {
            // A weight is already stored: same time stamp and hand-off as the dialog buttons, with
            // no prompt.
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss aa", Locale.US);
            String currentDateandTime = sdf.format(new Date());
            SharedPreferences.Editor editor = getSharedPreferences("timediff", Context.MODE_PRIVATE).edit();
            editor.putString("starttime", currentDateandTime);
            editor.commit();

            try {
                mVideoView.release();
                mpaudio.release();
            } catch (Exception e) {
            }
            Intent i = new Intent(AbsStartWorkout.this, DoAbsWorkout.class);
            i.putExtra("cv", 0);
            startActivity(i);
            finish();
        }
        }
    @Override
    public void onBackPressed() {
        // The default back handling runs first. The players are then freed and MainActivity
        // opened, with no confirmation, unlike the rest screens.
        super.onBackPressed();
        mVideoView.release();
        mpaudio.release();
        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);
        finish();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow behaves exactly like the back key.
                this.onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also frees both players when the screen goes without start or back, as on rotation.
        // Release again after those paths is harmless.
        try {
            mVideoView.release();
            mpaudio.release();
        } catch (Exception e) {
        }
    }
}
