/*
 * Shows the pause screen between abs exercises. It reads the exercise index passed under "cv",
 * shows that exercise's name and its position out of twelve, plays a completion sound, and loops a
 * muted preview clip picked from videourl by the same index. Tapping start frees both players,
 * passes the unchanged index back to DoAbsWorkout and closes this screen. Back or the up arrow
 * asks for confirmation; on yes it frees the players and opens MainActivity. The exit paths and
 * onDestroy all release the same two players, mpaudio and mVideoView.
 */
package com.quarelor.sevenminuteworkouts;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.yqritc.scalablevideoview.ScalableVideoView;

public class AbsRest extends AppCompatActivity {
    /**
     * Index of the upcoming exercise. It picks from both exercisename and videourl, so it must lie
     * in 0..11 because videourl has twelve entries. It stays 0 when the intent carries no extras.
     */
    int controlVariable;
    String[] exercisename;
    TextView workoutname, nextexercise;
    ScalableVideoView mVideoView;
    MediaPlayer mpaudio;
    /**
     * Looked up by the same index as the absworkouts names, so the two lists must line up entry
     * for entry.
     */
    int[] videourl = {R.raw.planktodolphin,R.raw.bicyclecrunches,R.raw.plank,R.raw.crunches,R.raw.mountainclimber,R.raw.boatpose,
            R.raw.pushups, R.raw.sideplank, R.raw.pikewalk, R.raw.situops, R.raw.squats, R.raw.kneerunning};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_abs_rest);
        Bundle extras = getIntent().getExtras();
        exercisename = getResources().getStringArray(R.array.absworkouts);
        if (extras != null) {
            // getInt returns 0 when "cv" is missing, so a missing key shows the first exercise.
            controlVariable = extras.getInt("cv");
        }
        // MediaPlayer.create returns null if the sound can't be loaded; the start call below sits
        // in a try that swallows that case.
        mpaudio = MediaPlayer.create(this, R.raw.complete);
        workoutname = (TextView) findViewById(R.id.workoutname);
        workoutname.setText(exercisename[controlVariable]);
        nextexercise = (TextView) findViewById(R.id.nextexercise);
        // The position shown is one-based: cv 0 gives "1/12" after the label, and cv 11 gives
        // "12/12".
        nextexercise.setText(getResources().getString(R.string.nextexercise) + (controlVariable+1) + "/12");
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>" + getResources().getString(R.string.ready) + "</font>"));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#009688")));
        getSupportActionBar().setElevation(3);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mVideoView = (ScalableVideoView) findViewById(R.id.video_view);
        // The clip is set up on a separate thread, so onCreate goes on to play the sound without
        // waiting for it.
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                MediaPlayer mPlayer = new MediaPlayer();
                try{
                    mVideoView.setRawData(videourl[controlVariable]);
                    // Muted so only mpaudio is heard, and looped so the preview repeats until the
                    // user leaves.
                    mVideoView.setVolume( 0, 0 );
                    mVideoView.setLooping( true );
                    mVideoView.prepare(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            // A clip with a positive duration is shown and started. Otherwise the
                            // player is reset and the view's visibility is left as it was.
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
                    // A setup failure is only logged, and the screen keeps working without the
                    // preview.
                    e.printStackTrace();
                }
            }
        });

        th.start();
        try
        {
            mpaudio.start();
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Stops the cue before releasing both players. Any exception from the players is swallowed, so
     * the hand-off below always runs.
     */
    public void start(View v)
    {
        try
        {
            if(mpaudio.isPlaying()) {
                mpaudio.stop();
            }

            mVideoView.release();
            mpaudio.release();
        }
        catch(Exception e)
        {
        }
        Intent i = new Intent(this, DoAbsWorkout.class);
        // The same index is passed on, not an incremented one, under the key this screen itself
        // reads.
        i.putExtra("cv", controlVariable);
        startActivity(i);
        // finish drops this rest screen from the back stack.
        finish();
    }
    @Override
    public void onBackPressed() {
        // Back doesn't leave directly; a confirmation dialog decides.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(getResources().getString(R.string.areyousure))
                .setMessage(getResources().getString(R.string.areyousuremsg))
                .setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                    // "No" only closes the dialog and leaves both players running.
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        //ignore
                    }
                })
                .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        try
                        {
                            if(mpaudio.isPlaying()) {
                                mpaudio.stop();
                            }
                            mVideoView.release();
                            mpaudio.release();
                        }
                        catch(Exception e)
                        {
                        }
                        // Confirming goes to MainActivity rather than to the previous workout
                        // screen.
                        Intent i1 = new Intent(AbsRest.this, MainActivity.class);
                        startActivity(i1);
                        finish();
                    }
                }).show();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow goes through the same confirmation as the back key.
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
