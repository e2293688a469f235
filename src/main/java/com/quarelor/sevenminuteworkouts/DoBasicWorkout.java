/*
 * Runs one timed exercise out of a sequence of twelve, chosen by the "cv" index passed in the
 * launching intent. onCreate shows the exercise name, loads a looping muted video for that index
 * on a worker thread and plays an intro clip. After 4.9 seconds it reveals the timer layout and
 * starts setTimer, which counts to 30 once a second with sound cues. At 30 it moves on to the rest
 * screen or, after the last index, to the completion screen. Play/pause taps, the arrows, the
 * refresh item and the back confirmation share the phase flags, the media players and the two
 * handlers, and each exit path stops the timer before starting another activity.
 */
package com.quarelor.sevenminuteworkouts;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.yqritc.scalablevideoview.ScalableVideoView;

public class DoBasicWorkout extends AppCompatActivity {

    /**
     * controlVariable is the exercise index, 0 to 11, and stays 0 when no extras arrive. i is 1
     * while the timer runs and 0 while paused. k is 0 during the intro, 1 once the timer has
     * started and 2 from the 27th second, and play only reacts while it is 1.
     */
    int controlVariable, i = 1,k=0;
    ScalableVideoView mVideoView;
    DonutProgress circleProgressBar;
    private Handler mHandler;
    private Runnable mTimer;
    /**
     * Seconds counted so far in this exercise. Pausing leaves it as it is, so resuming continues
     * the same count.
     */
    protected int progressnew;
    protected float progress;
    private Handler handler;
    TextView herewe, workoutname;
    Animation anright, anleft, fade;
    MediaPlayer mpbegin, halftime, mp, pause, mpcount;
    RelativeLayout rel;
    String[] exercisename;
    ImageView next, prev;
    /**
     * Indexed by controlVariable, so its twelve entries line up with the basicworkouts names, the
     * "/12" in the title and the upper bound 11 checked below.
     */
    int[] videourl = {
            R.raw.pistol,
            R.raw.bicyclecrunches,
            R.raw.pikewalk,
            R.raw.situops,
            R.raw.pushups,
            R.raw.crunches,
            R.raw.chairup,
            R.raw.squats,
            R.raw.chaidips,
            R.raw.kneerunning,
            R.raw.lunges,
            R.raw.burpee
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_do_basic_workout);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Bundle extras = getIntent().getExtras();
        exercisename = getResources().getStringArray(R.array.basicworkouts);
        if (extras != null) {
            controlVariable = extras.getInt("cv");
        }

        herewe = (TextView) findViewById(R.id.herewe);

        rel = (RelativeLayout) findViewById(R.id.rel);
        anleft = AnimationUtils.loadAnimation(this, R.anim.left_to_right);
        anright = AnimationUtils.loadAnimation(this, R.anim.right_to_left);
        fade = AnimationUtils.loadAnimation(this, R.anim.fadeinsleep);
        next = (ImageView) findViewById(R.id.next);
        prev = (ImageView) findViewById(R.id.prev);
        workoutname = (TextView) findViewById(R.id.workoutname);
        workoutname.setText(getResources().getString(R.string.doworkout) + exercisename[controlVariable]);

        mpcount = MediaPlayer.create(this, R.raw.countdown);
        mpbegin = MediaPlayer.create(this, R.raw.letsstartmale);
        halftime = MediaPlayer.create(this, R.raw.halftime);
        mp = MediaPlayer.create(this, R.raw.tick);
        pause = MediaPlayer.create(this, R.raw.pause);
        mHandler = new Handler();

        // The title shows the one-based position, e.g. index 4 gives "5/12 " followed by that
        // exercise's name.
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>" + (controlVariable + 1) + "/12 " + exercisename[controlVariable] + " </font>"));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#009688")));
        getSupportActionBar().setElevation(3);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        circleProgressBar = (DonutProgress) findViewById(R.id.circle_progress);
        // The maximum of 30 matches the tick count at which setTimer ends the exercise.
        circleProgressBar.setMax(30);
        circleProgressBar.setSuffixText("");

        mVideoView = (ScalableVideoView) findViewById(R.id.video_view);
        // Video setup runs off the UI thread. The prepared listener starts playback only when the
        // clip reports a positive duration and resets the view otherwise, and setup errors are
        // only printed.
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                MediaPlayer mp1 = new MediaPlayer();
                try {
                    mVideoView.setRawData(videourl[controlVariable]);
                    mVideoView.setVolume(0, 0);
                    mVideoView.setLooping(true);
                    mVideoView.prepare(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            if (mp.getDuration() > 0) {
                                mVideoView.setVisibility(View.VISIBLE);
                                mVideoView.start();
                            } else {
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

        try {
            mpbegin.start();
        } catch (Exception e) {

        }

        handler = new Handler();
        // The 4900 ms delay covers the intro clip. Until it fires k stays 0, so play ignores taps
        // and the arrows stay hidden.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                herewe.setVisibility(View.GONE);
                next.setVisibility(View.INVISIBLE);
                prev.setVisibility(View.INVISIBLE);

                rel.setVisibility(View.VISIBLE);
                setTimer();
                k=1;

            }
        }, 4900);

    }

    /**
     * Toggles pause and resume once the timer has started. Pausing reveals the arrows that make
     * sense for the index (only next at 0, only prev at 11, both otherwise), pauses the video,
     * removes the pending tick and plays the pause sound. Resuming restarts the video, fades those
     * arrows out and calls setTimer again.
     */
    public void play(View view) {
        if(k==1) {
            if (i == 1) {
                if (controlVariable == 0) {
                    prev.setVisibility(View.INVISIBLE);
                    next.setVisibility(View.VISIBLE);
                    next.startAnimation(anright);

                } else if (controlVariable == 11) {
                    next.setVisibility(View.INVISIBLE);
                    prev.setVisibility(View.VISIBLE);
                    prev.startAnimation(anleft);
                } else {
                    next.setVisibility(View.VISIBLE);
                    next.startAnimation(anright);
                    prev.setVisibility(View.VISIBLE);
                    prev.startAnimation(anleft);
                }

                mVideoView.pause();
                // Removing the pending tick is what freezes progressnew, because the tick runnable
                // only advances by reposting itself.
                mHandler.removeCallbacks(mTimer);

                try {
                    pause.start();
                } catch (Exception e) {

                }
                i = 0;
            } else {

                //OnClick Transitions between Play and Pause
                mVideoView.start();

                if (controlVariable == 0) {
                    next.startAnimation(fade);
                    next.setVisibility(View.INVISIBLE);
                } else if (controlVariable == 11) {
                    prev.startAnimation(fade);
                    prev.setVisibility(View.INVISIBLE);
                } else {
                    next.startAnimation(fade);
                    next.setVisibility(View.INVISIBLE);
                    prev.startAnimation(fade);
                    prev.setVisibility(View.INVISIBLE);
                }
                // setTimer builds a fresh runnable, so the first tick after resuming comes a full
                // second later.
                setTimer();
                i = 1;
            }
        }
    }

    /**
     * Each tick adds one to progressnew and reposts itself after 1000 ms, and UI work runs only
     * while the count is at most 30. Ticks 1 to 26 play the tick sound, stopping the intro clip
     * first if it is still playing. Ticks 27 to 30 set k to 2 and play the countdown instead, so
     * the last four seconds cannot be paused. Tick 15 also plays the halftime clip.
     */
    private void setTimer() {
        mTimer = new Runnable() {
            @Override
            public void run() {

                // progress grows by 3.4 per tick but nothing in this class reads it.
                progress = progress + 3.4f;
                progressnew = progressnew + 1;

                if (progressnew <= 30) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            circleProgressBar.setProgress(progressnew);

                            // Last seconds switch from the tick sound to the countdown
                            if(progressnew>26){
                                k=2;
                                try{
                                    // Once stopped, the tick player is not used again for this
                                    // exercise. Reset, not released, so the later ticks can still
                                    // ask it isPlaying; onDestroy releases it.
                                    if(mp.isPlaying()){
                                        mp.stop();
                                        mp.reset();
                                    }
                                    mpcount.start();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                            }else{
                                try{
                                    if(mpbegin.isPlaying()){
                                        mpbegin.stop();
                                        mpbegin.reset();
                                    }
                                    mp.start();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }


                            if(progressnew==15){
                                try{
                                   halftime.start();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }

                            // At tick 30 a 1500 ms delayed jump is scheduled. Indices below 11
                            // open the rest screen with the next index, e.g. cv 3 passes 4, and
                            // index 11 opens the completion screen instead.
                            if (progressnew == 30 && controlVariable < 11) {

                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent i = new Intent(DoBasicWorkout.this, BasicRest.class);
                                        i.putExtra("cv", controlVariable + 1);
                                        startActivity(i);
                                        finish();

                                    }
                                },1500);
                            }else if(progressnew == 30  && controlVariable==11){
                                //Go to Complete Screen
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent i=new Intent(DoBasicWorkout.this,WorkoutComplete.class);
                                        startActivity(i);
                                        finish();
                                    }
                                },1500);
                            }

                        }
                    });
                }

                // The runnable keeps rescheduling itself after 30. Only removeCallbacks in the
                // pause and exit paths stops it.
                mHandler.postDelayed(this, 1000);
            }
        };
        mHandler.postDelayed(mTimer, 1000);
    }

    /**
     * Asks for confirmation instead of leaving at once. "No" only closes the dialog. "Yes"
     * releases three of the players, stops the timer and returns to MainActivity, finishing this
     * screen.
     */
    @Override
    public void onBackPressed() {

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(getResources().getString(R.string.areyousure))
                .setMessage(getResources().getString(R.string.areyousuremsg))
                .setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialoginterface, int which) {

                    }
                })
                .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialoginterface, int which) {

                        // Release failures are swallowed so the navigation below still happens.
                        try {
                            mp.release();
                            mpcount.release();
                            mpbegin.release();
                        } catch (Exception e) {

                        }
                        mHandler.removeCallbacks(mTimer);
                        mHandler.removeMessages(0);
                        handler.removeMessages(0);
                        Intent i = new Intent(DoBasicWorkout.this, MainActivity.class);
                        startActivity(i);
                        finish();
                    }

                })
                .show();

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.refresh, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.

        boolean res;

        switch (item.getItemId()) {
            // The Up arrow goes through the same confirmation dialog as the back key.
            case android.R.id.home:
                onBackPressed();
                res = true;
                break;
            default:
                res = super.onOptionsItemSelected(item);
                break;

        }


        return res;
    }

    /**
     * Releases all five audio players and the video, then drops pending timer work so no tick
     * touches released players after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            mp.release();
            mpcount.release();
            mpbegin.release();
            halftime.release();
            pause.release();
            mVideoView.release();
        } catch (Exception e) {

        }

        mHandler.removeCallbacks(mTimer);
        mHandler.removeMessages(0);
        handler.removeMessages(0);
    }

    /**
     * Skips to the rest screen before the next exercise. At index 11 there is no next exercise, so
     * nothing happens and the timer keeps running.
     */
    public void next(View view) {
        //Go to Next Workout Instance and set controlVariable too

        if(controlVariable<11){
            // Players are released and the timer removed before leaving so no tick sound fires
            // while the next screen starts.
            try{
                mp.release();
                mpcount.release();
                mpbegin.release();
                mHandler.removeCallbacks(mTimer);
                mHandler.removeMessages(0);
                handler.removeMessages(0);
            }catch (Exception e){

            }
            Intent i=new Intent(this,BasicRest.class);
            i.putExtra("cv",controlVariable+1);
            startActivity(i);
            finish();
        }
    }

    /**
     * Stops audio and the timer first, then goes back one exercise through the rest screen. Index
     * 1 returns to the start screen instead. At index 0 no activity is started, though the prev
     * arrow is only made visible at higher indices.
     */
    public void prev(View view) {
        //Go to Previous Workout Instance and set controlVariable too

        try {
            mp.release();
            mpcount.release();
            mpbegin.release();
            mHandler.removeCallbacks(mTimer);
            mHandler.removeMessages(0);
            handler.removeMessages(0);
        }catch (Exception e){

        }

        if(controlVariable>1){
            Intent i=new Intent(DoBasicWorkout.this,BasicRest.class);
            i.putExtra("cv",controlVariable-1);
            startActivity(i);
            finish();

        }else if(controlVariable==1){
            //Go back to Start Workout Instance
            Intent i=new Intent(DoBasicWorkout.this,StartBasicWorkout.class);
            startActivity(i);
            finish();

        }

    }

    /**
     * Restarts the current exercise by relaunching the same intent, so the same "cv" index is read
     * again, with no transition animation. It does nothing once the count has reached 30, when the
     * delayed jump to the next screen is already scheduled.
     */
    public void refresh(MenuItem item) {
        //Refresh the current activity
        if (progressnew < 30) {
            try {
                mp.release();
                mpcount.release();
                mpbegin.release();
            } catch (Exception e) {

            }
            mHandler.removeCallbacks(mTimer);
            mHandler.removeMessages(0);
            handler.removeMessages(0);
            Intent intent = getIntent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            // finish is called before startActivity, so the relaunch replaces this instance
            // instead of stacking a second copy above it.
            finish();
            startActivity(intent);

        }
    }
}
