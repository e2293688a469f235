/*
 * Shows the pause screen between basic exercises. The index passed under "cv" selects both the
 * exercise name from the basicworkouts array and a muted looping preview clip from videourl, and a
 * completion sound plays once. Tapping start frees both players, passes the unchanged index on to
 * DoBasicWorkout and finishes this screen. Back or the up arrow asks for confirmation, and yes
 * frees the players and goes to MainActivity. The exit paths and onDestroy all release the same
 * two players.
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

public class BasicRest extends AppCompatActivity {
    /**
     * Upcoming exercise index, shared by exercisename and videourl. It has to stay within 0..11
     * for the twelve clips, and it is 0 when no extras arrive.
     */
    int controlVariable;
    String[] exercisename;
    TextView workoutname, nextexercise;
    ScalableVideoView mVideoView;
    MediaPlayer mpaudio;
    /**
     * Indexed in step with the basicworkouts names: entry n must be the preview for exercise n.
     */
    int[] videourl = {R.raw.pistol,R.raw.bicyclecrunches,R.raw.pikewalk,R.raw.situops,R.raw.pushups,R.raw.crunches,R.raw.chairup,R.raw.squats,
            R.raw.chaidips,R.raw.kneerunning, R.raw.lunges, R.raw.burpee};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_rest);
            Bundle extras = getIntent().getExtras();
            exercisename = getResources().getStringArray(R.array.basicworkouts);
            if (extras != null) {
                // A missing "cv" key makes getInt return 0, which means the first exercise.
                controlVariable = extras.getInt("cv");
            }
        // MediaPlayer.create returns null if the sound can't be loaded; starting it below is
        // wrapped in a try that swallows that case.
        mpaudio = MediaPlayer.create(this, R.raw.complete);
        workoutname = (TextView) findViewById(R.id.workoutname);
        workoutname.setText(exercisename[controlVariable]);
        nextexercise = (TextView) findViewById(R.id.nextexercise);
        // One-based position out of twelve: cv 4 shows "5/12" after the label.
        nextexercise.setText(getResources().getString(R.string.nextexercise) + (controlVariable+1) + "/12");
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>" + getResources().getString(R.string.ready) + "</font>"));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#009688")));
        getSupportActionBar().setElevation(3);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mVideoView = (ScalableVideoView) findViewById(R.id.video_view);
        // The preview is prepared on its own thread, and the completion sound starts right after
        // without waiting for it.
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                MediaPlayer mPlayer = new MediaPlayer();
                try{
                    mVideoView.setRawData(videourl[controlVariable]);
                    // No sound from the clip, and it repeats until the user moves on.
                    mVideoView.setVolume( 0, 0 );
                    mVideoView.setLooping( true );
                    mVideoView.prepare(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            // The view is shown and played only for a clip with a positive
                            // duration; anything else resets the player.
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
                    // A setup failure is only logged, and the rest of the screen carries on.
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
     * The cue is stopped, then both players are released. Errors are swallowed so the next workout
     * screen always opens.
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
        Intent i = new Intent(this, DoBasicWorkout.class);
        // The index is handed on unchanged under the same "cv" key.
        i.putExtra("cv", controlVariable);
        startActivity(i);
        // finish takes this rest screen off the back stack.
        finish();
    }
    @Override
    public void onBackPressed() {
        // Back is routed through a yes/no dialog instead of leaving at once.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(getResources().getString(R.string.areyousure))
                .setMessage(getResources().getString(R.string.areyousuremsg))
                .setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                    // Choosing no only closes the dialog; playback continues.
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
                        // Yes leads to MainActivity, not back to the previous workout screen.
                        Intent i1 = new Intent(BasicRest.this, MainActivity.class);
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
                // Up arrow shares the back key's confirmation.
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
