/*
 * Shows a looping, muted demo video and plays a start sound while the user gets ready, then opens
 * DoBasicWorkout. The start(View) handler checks the "WeightValue" preferences for a saved "wt"
 * entry, and only when it is missing asks for body weight in a dialog that saves the weight, its
 * unit and a kilogram figure. Each branch that leaves toward the workout first writes the current
 * clock time to "timediff"/"starttime", then releases both players. Back and the up button return
 * to MainActivity instead, and onDestroy releases the players once more for any other way out.
 */
package com.quarelor.sevenminuteworkouts;

import android.app.Dialog;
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

public class StartBasicWorkout extends AppCompatActivity {

    /**
     * Start sound created in onCreate and released by whichever exit path runs.
     */
    MediaPlayer mpaudio;
    /**
     * wt holds the weight as typed in the selected unit; wtfrcal holds the same weight in
     * kilograms.
     */
    float wt, wtfrcal;
    /**
     * Overwritten from the radio group when the weight dialog is confirmed; stays "kg" when
     * nothing is checked.
     */
    String unit = "kg";
    Dialog nutdialog1;
    EditText calwt;

    ScalableVideoView mVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_basic_workout);

        // MediaPlayer.create returns null when it cannot create the player, and the try around
        // start below then swallows the resulting exception.
        mpaudio = MediaPlayer.create(StartBasicWorkout.this, R.raw.start);

        //Toolbar
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>" + getResources().getString(R.string.ready) + "</font>"));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#009688")));
        getSupportActionBar().setElevation(3);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mVideoView = (ScalableVideoView) findViewById(R.id.video_view);

        // The clip is loaded off the main thread; the prepared callback shows and starts it only
        // when it reports a positive duration, otherwise it resets the view and leaves its
        // visibility unchanged.
        Thread th = new Thread(new Runnable(){

            public void run() {
                MediaPlayer mp = new MediaPlayer();
                try {
                    mVideoView.setRawData(R.raw.pistol);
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
        SharedPreferences prefwt = getSharedPreferences("WeightValue", MODE_PRIVATE);
        String restoredText = prefwt.getString("wt", null);
        // A null value means no weight has ever been saved; only then is the dialog shown, so it
        // normally appears once per install unless Discard is used.
        if(restoredText == null) {
            nutdialog1 = new Dialog(StartBasicWorkout.this);
            nutdialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            nutdialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
            nutdialog1.setContentView(R.layout.dialog_weight);
            nutdialog1.show();

            // Kept in a field so the confirm listener below can read the typed text after the
            // dialog is shown.
            calwt= (EditText) nutdialog1.findViewById(R.id.wtval);

            Button dialogb2 = (Button) nutdialog1.findViewById(R.id.dialogb2);
            dialogb2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Empty, or a lone decimal point, is checked first so that Float.valueOf below
                    // never receives one.
                    if (calwt.getText().toString().replace(".", "").isEmpty()) {//If field is empty
                        calwt.setError(getResources().getString(R.string.cantbezero));
                    } else if (Float.valueOf(calwt.getText().toString()) < 1 || Float.valueOf(calwt.getText().toString()) > 1500) {
                        calwt.setError(getResources().getString(R.string.shouldbeless));
                    } else {

                        RadioGroup radioGroup = (RadioGroup) nutdialog1.findViewById(R.id.radioGroupunits);
                        int radioButtonID = radioGroup.getCheckedRadioButtonId();

                        // getCheckedRadioButtonId returns -1 when no button is checked, which
                        // lands in the default branch and keeps kilograms.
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
                            // Pounds are converted with a fixed 2.2 factor, e.g. 154 lbs gives
                            // wtfrcal 70.0.
                            wtfrcal = wt / 2.2f;
                        } else {
                            wtfrcal = wt;
                            editor = getSharedPreferences("units", MODE_PRIVATE).edit();
                            editor.putString("unit", "kg");
                            editor.commit();
                        }
                        // Both figures are stored as strings, e.g. "154.0" and "70.0", so readers
                        // must parse them back.
                        editor = getSharedPreferences("WeightValue", MODE_PRIVATE).edit();
                        editor.putString("wt", String.valueOf(wt));
                        editor.putString("wtfrcal", String.valueOf(wtfrcal));
                        editor.commit();

                        // Twelve-hour clock with AM/PM in the US locale, e.g. "03:07:45 PM"; no
                        // date is stored.
                        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss aa", Locale.US);
                        String currentDateandTime = sdf.format(new Date());

                        editor = getSharedPreferences("timediff", MODE_PRIVATE).edit();
                        editor.putString("starttime", currentDateandTime);
                        editor.commit();

                        // Release errors are ignored so the hand-off to the workout screen still
                        // happens.
                        try {
                            mVideoView.release();
                            mpaudio.release();
                        } catch (Exception e) {

                        }

                        Intent i = new Intent(StartBasicWorkout.this, DoBasicWorkout.class);
                        // The extra cv is always 0 on every path out of this screen.
                        i.putExtra("cv", 0);
                        startActivity(i);
                        finish();

                        // Dismissed after finish so the dialog window does not outlive the
                        // finishing activity.
                        nutdialog1.dismiss();
                    }
                }
            });

            // Discard skips saving a weight but still records the start time and starts the
            // workout; "wt" stays unset, so the dialog returns next time.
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
                        mVideoView.release();
                        mpaudio.release();
                    } catch (Exception e) {

                    }

                    Intent i = new Intent(StartBasicWorkout.this, DoBasicWorkout.class);
                    i.putExtra("cv", 0);
                    startActivity(i);
                    finish();

                    nutdialog1.dismiss();


                }
            });
        }

        else {
            // A weight is already stored, so the workout starts at once with only the start time
            // recorded.
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss aa", Locale.US);
            String currentDateandTime = sdf.format(new Date());

            SharedPreferences.Editor  editor = getSharedPreferences("timediff", MODE_PRIVATE).edit();
            editor.putString("starttime", currentDateandTime);
            editor.commit();

            try {
                mVideoView.release();
                mpaudio.release();
            } catch (Exception e) {

            }

            Intent i = new Intent(StartBasicWorkout.this, DoBasicWorkout.class);
            i.putExtra("cv", 0);
            startActivity(i);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The default back behaviour finishes this screen; the players are then released and
        // MainActivity is started explicitly.
        super.onBackPressed();
        mVideoView.release();
        mpaudio.release();
        Intent i = new Intent(StartBasicWorkout.this, MainActivity.class);
        startActivity(i);
        finish();
    }

    //Handles the action bar's home (up) button
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up button is routed through onBackPressed so both exits release the players
                // the same way.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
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
