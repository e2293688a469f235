/*
 * Runs one 30-second exercise out of a sequence of twelve. The "cv" extra picks the exercise and
 * indexes both the name array and the video resources. onCreate wires the views, prepares a muted
 * looping video on a worker thread and plays an intro clip. After 4.9 seconds it starts a
 * one-second timer that drives the progress ring and audio cues, and at 30 ticks moves on to the
 * rest screen with the next index, or to the completion screen after the last exercise. play
 * toggles pause and reveals the arrows; every way out first releases players and cancels pending
 * callbacks.
 */
package com.quarelor.sevenminuteworkouts;

import android.app.AlertDialog;
import android.content.Context;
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
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.yqritc.scalablevideoview.ScalableVideoView;

import tourguide.tourguide.Overlay;
import tourguide.tourguide.Pointer;
import tourguide.tourguide.ToolTip;
import tourguide.tourguide.TourGuide;

public class DoWorkout extends AppCompatActivity {

    DonutProgress circleProgressBar;
    protected float progress;
    /**
     * controlVariable is the exercise index (0 to 11). playState is 1 while running and 0 while
     * paused. phase is 0 during the intro, 1 while pausing is allowed and 2 during the final
     * seconds.
     */
    int controlVariable,playState = 1,phase = 0;
    private Handler mHandler;
    /**
     * setTimer replaces mTimer with a new runnable on each call, so removeCallbacks(mTimer) only
     * cancels the most recent one.
     */
    private Runnable mTimer;
    TourGuide mTourGuideHandler;
    TextView tooltip, herewe, workoutname;
    RelativeLayout rel;
    ScalableVideoView mVideoView;
    String[] exercisename;
    MediaPlayer mp,mpbegin,halftime,mpcount,pause;
    protected int progressnew;
    ImageView next,prev;
    Animation anleft,anright,fade;
    /**
     * Separate from mHandler; it carries the intro delay and the 1.5-second delay before leaving
     * after the last tick.
     */
    private Handler handler;
    /**
     * Twelve entries indexed by controlVariable, which is why the code treats 11 as the final
     * exercise.
     */
    int[] videourl = {R.raw.jumpingjacks,R.raw.wallsitting,R.raw.pushups,R.raw.crunches,R.raw.chairup,R.raw.squats,
            R.raw.chaidips,R.raw.plank,R.raw.kneerunning,R.raw.lunges,R.raw.burpee,R.raw.sideplank};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_do_workout);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);                    //keep screen awake
        Bundle extras = getIntent().getExtras();
        exercisename  = getResources().getStringArray(R.array.sevenminutes);
        // Without extras the index stays 0, so the first exercise runs.
        if (extras != null) controlVariable = extras.getInt("cv");                     //index of current exercise
        herewe =        (TextView) findViewById(R.id.herewe);
        tooltip =       (TextView) findViewById(R.id.tooltip);
        rel =           (RelativeLayout) findViewById(R.id.rel);
        anleft          = AnimationUtils.loadAnimation(this, R.anim.left_to_right);    //prev icon animation
        anright         = AnimationUtils.loadAnimation(this, R.anim.right_to_left);     //next button animation
        fade             = AnimationUtils.loadAnimation(this, R.anim.fadeinsleep);
        next            = (ImageView)findViewById(R.id.next);
        prev            = (ImageView)findViewById(R.id.prev);
        workoutname     = (TextView)findViewById(R.id.workoutname);
        workoutname.setText(   getResources().getString(R.string.doworkout) + exercisename[controlVariable]);

        mpcount         = MediaPlayer.create(this, R.raw.countdown);                //mediaplayers for audio coaching and counting
        mpbegin         = MediaPlayer.create(this, R.raw.letsstartmale);
        halftime        = MediaPlayer.create(this, R.raw.halftime);
        mp              = MediaPlayer.create(this, R.raw.tick);
        pause           = MediaPlayer.create(this, R.raw.pause);
        mHandler        =   new Handler();
        // The title shows a 1-based position; for example, index 4 appears as "5/12" followed by
        // the exercise name.
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>" + (controlVariable+1)+"/12 "+exercisename[controlVariable] + " </font>"));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#009688")));

        getSupportActionBar().setElevation(3);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        circleProgressBar = (DonutProgress) findViewById(R.id.circle_progress);
        // A maximum of 30 lets each one-second tick advance the ring by exactly one unit.
        circleProgressBar.setMax(30);
        circleProgressBar.setSuffixText("");

       mVideoView = (ScalableVideoView)findViewById(R.id.video_view);

        /***tooltip check***/
        SharedPreferences settings = getSharedPreferences("tooltip", Context.MODE_PRIVATE);
        String restoredText15 = settings.getString("tooltip", null);
        // The tooltip key is missing only until the block below writes it, so the tour guide
        // appears once per install.
        if (restoredText15 == null) {
            Animation enterAnimation = new TranslateAnimation(0, 0, 200, 0);
            enterAnimation.setDuration(1000);
            enterAnimation.setFillAfter(true);
            enterAnimation.setInterpolator(new BounceInterpolator());
            ToolTip toolTip = new ToolTip()
                    .setTitle(getResources().getString(R.string.note))
                    .setDescription(getResources().getString(R.string.pauseplay))
                    .setTextColor(Color.parseColor("#bdc3c7"))
                    .setBackgroundColor(Color.parseColor("#009688"))
                    .setShadow(true)
                    .setGravity(Gravity.TOP | Gravity.CENTER)
                    .setEnterAnimation(enterAnimation);
            mTourGuideHandler = TourGuide.init(this).with(TourGuide.Technique.Click)
                    .setPointer(new Pointer())
                    .setToolTip(toolTip)
                    .setOverlay(new Overlay())
                    .playOn(tooltip);
            SharedPreferences.Editor editor = getSharedPreferences("tooltip", Context.MODE_PRIVATE).edit();
            // Any non-null value counts as "already shown"; only the key's presence is tested
            // above.
            editor.putString("tooltip", "tooltip");
            editor.commit();

        }

        // The video is prepared off the main thread; onPrepared either starts playback or resets
        // the view.
        Thread th = new Thread(new Runnable() {             //Thread video preparation
            @Override
            public void run() {
                MediaPlayer mediaPlayer = new MediaPlayer();

                    try {
                        mVideoView.setRawData(videourl[controlVariable]);
                        // Muted so that only the coaching and tick sounds are heard.
                        mVideoView.setVolume(0, 0);
                        mVideoView.setLooping(true);
                        mVideoView.prepare(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                // A clip reporting no positive duration is treated as unusable and
                                // the view is reset rather than shown.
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
            // Failures of the intro clip are swallowed so setup continues without audio.
            mpbegin.start();                                            //audio coaching start
        }
        catch (Exception e){
        }
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {     //Hide audio coaching instruction after some delay and show video animation
                herewe.setVisibility(View.GONE);
                next.setVisibility(View.INVISIBLE);
                prev.setVisibility(View.INVISIBLE);
                rel.setVisibility(View.VISIBLE);
                if (mTourGuideHandler != null) {
                    // The tour guide overlay exists only on the first run, hence the null check.
                    mTourGuideHandler.cleanUp();
                }
                setTimer();                         //call timer of workout
                phase = 1;                          //workout phase 1
            }
        }, 4900);
    }
    /**
     * Click handler that toggles pause and resume, but only in phase 1. Once the final seconds set
     * phase 2, taps do nothing.
     */
    public void play(View v){

        if(phase==1) {
            if (playState == 1) {
                // Arrows are chosen by position: index 0 has no previous exercise and index 11 has
                // no next one.
                if(controlVariable == 0){                   // if first workout hide prev button
                    prev.setVisibility(View.INVISIBLE);
                    next.setVisibility(View.VISIBLE);
                    next.startAnimation(anright);
                }
                else if(controlVariable == 11){             // if last workout hide next button
                    next.setVisibility(View.INVISIBLE);
                    prev.setVisibility(View.VISIBLE);
                    prev.startAnimation(anleft);
                }
                else {                                      // show both next and prev button
                    next.setVisibility(View.VISIBLE);
                    next.startAnimation(anright);
                    prev.setVisibility(View.VISIBLE);
                    prev.startAnimation(anleft);
                }
                mVideoView.pause();                         // when paused pause video
                // Cancelling the pending tick freezes progressnew, so resuming continues from the
                // same second.
                mHandler.removeCallbacks(mTimer);           // pause timer
                try {
                    pause.start();
                }
                catch (Exception e){
                }
                playState = 0;
            } else {                                            //when playing
                mVideoView.start();                                //play video
            if(controlVariable==0){                     //hide next and prev button accordingly
                next.startAnimation(fade);
                next.setVisibility(View.INVISIBLE);
            }else if(controlVariable==11){
                prev.startAnimation(fade);
                prev.setVisibility(View.INVISIBLE);
                }
            else{
                next.startAnimation(fade);
                next.setVisibility(View.INVISIBLE);
                prev.startAnimation(fade);
                prev.setVisibility(View.INVISIBLE);
            }
                // Resuming posts a fresh runnable whose first tick fires one second later.
                setTimer();                                 //start timer again
                playState = 1;
            }
        }
    }


    /**
     * Each tick adds one to progressnew and updates the ring and sounds. It then re-posts itself
     * every second, even past 30, until removeCallbacks or onDestroy stops it.
     */
    private void setTimer() {
        mTimer = new Runnable() {
            @Override
            public void run() {
                progress += 3.4f;                           //progress between 0 to 100
                progressnew++;                              //progress between 0 to 30
                // Past tick 30 the runnable keeps running but changes nothing on screen.
                if (progressnew <= 30) {                    //only update while within the 30 second exercise
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {

                            circleProgressBar.setProgress(progressnew);         //set progress with timing
                            // Ticks 27 through 30 play the countdown instead of the tick and
                            // switch to phase 2. For example, tick 27 is greater than 26, so the
                            // countdown starts there.
                            if ((progressnew > 26)) {                              //last seconds
                                phase = 2;
                                try {
                                    // The tick player is stopped first so it does not overlap the
                                    // countdown.
                                    if (mp.isPlaying()) {                       //stop tick mediaplayer
                                        mp.stop();
                                        mp.reset();
                                    }
                                    mpcount.start();                            //play countdown mediaplayer
                                }
                                catch (Exception e){
                                    e.printStackTrace();
                                }
                            } else {                                            //play tick mediaplayer
                                try{
                                    // Cuts off the intro clip if it is still playing when ticking
                                    // begins.
                                    if(mpbegin.isPlaying()) {
                                        mpbegin.stop();
                                        mpbegin.reset();
                                    }
                                    mp.start();
                                }
                                catch (Exception e){
                                    e.printStackTrace();
                                }

                            }
                            // At tick 15 the halftime clip plays on top of the regular tick.
                            if (progressnew == 15) {
                                try {
                                    halftime.start();                           //play half time here we go again mediaplayer
                                }
                                catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                            // At tick 30 with more exercises left, the rest screen opens 1.5
                            // seconds later with the next index; for example, index 3 passes 4.
                            if(progressnew == 30 && controlVariable<11){        // if exercise time completes

                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            Intent intent = new Intent(DoWorkout.this,Rest.class);
                                            intent.putExtra("cv", (controlVariable +1));       // start rest page
                                            startActivity(intent);
                                            finish();

                                        }
                                    }, 1500);
                                    }
                            else if(progressnew == 30 && controlVariable ==11){         // if last exercise completes
                                                    // After the last exercise (index 11), the completion
                                                    // screen opens with no index attached.
                                                    handler.postDelayed(new Runnable() {
                                                        public void run() {
                                                            Intent intent = new Intent(DoWorkout.this,WorkoutComplete.class);
                                                            startActivity(intent);
                                                            finish();

                                                        }
                                                    }, 1500);
                            }
                        }
                    });
                }
                mHandler.postDelayed(this, 1000);
            }
        };
        // The first tick comes one second after the start, so progressnew equals the number of
        // seconds completed.
        mHandler.postDelayed(mTimer, 1000);
    }

    @Override
    public void onBackPressed() {

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(getResources().getString(R.string.areyousure))
                .setMessage(getResources().getString(R.string.areyousuremsg))
                .setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        /***fifteenchallenge checkup***/
                        SharedPreferences settings = getSharedPreferences("fifteenchallenge", Context.MODE_PRIVATE);
                        String restoredText15 = settings.getString("dayname", null);
                        // If a day was recorded under the fifteenchallenge preferences, both its
                        // name and its id are removed.
                        if (restoredText15 != null) {
                            settings.edit().remove("dayname").commit();
                            settings.edit().remove("dayid").commit();
                        }

                        // A failure in any step here skips the steps after it in this block, but
                        // navigation below still happens.
                        try {
                            mp.release();
                            mpcount.release();
                            mpbegin.release();
                            mHandler.removeCallbacks(mTimer);
                            mHandler.removeMessages(0);
                            handler.removeMessages(0);
                        }
                        catch (Exception e){

                        }
                                            Intent intent = new Intent(DoWorkout.this, MainActivity.class);
                                            startActivity(intent);
                                            finish();


                    }
                }).show();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            mp.release();
            mpcount.release();
            mpbegin.release();
            halftime.release();
            pause.release();
            mHandler.removeCallbacks(mTimer);
            mHandler.removeMessages(0);
            handler.removeMessages(0);
            mVideoView.release();
        }
        catch (Exception e){

        }
    }

    /**
     * Skips ahead through the rest screen with the next index, the same target used when the timer
     * completes. Nothing happens at index 11.
     */
    public void next(View v){

        if(controlVariable<11) {
            try {
                mp.release();
                mpcount.release();
                mpbegin.release();
            }
            catch (Exception e){
            }
            mHandler.removeCallbacks(mTimer);
            mHandler.removeMessages(0);
            handler.removeMessages(0);
            Intent intent = new Intent(DoWorkout.this, Rest.class);
            intent.putExtra("cv", (controlVariable + 1));
            startActivity(intent);
            finish();
        }
    }

    /**
     * Audio and the timer are stopped before the index check, so at index 0 they are stopped but
     * no screen is opened; play() keeps this arrow hidden at index 0.
     */
    public void prev(View v){
        try {
            mp.release();
            mpbegin.release();
            mHandler.removeCallbacks(mTimer);
            mHandler.removeMessages(0);
            handler.removeMessages(0);
    }
        catch (Exception e){

        }
        // From index 2 or above it goes back through the rest screen; for example, index 5 passes
        // 4.
        if(controlVariable>1) {
            Intent intent = new Intent(DoWorkout.this, Rest.class);
            intent.putExtra("cv", (controlVariable - 1));
            startActivity(intent);
            finish();
        }
        else if(controlVariable==1){

                // From index 1 it returns to the start screen instead of a rest screen before
                // exercise 0.
                Intent intent = new Intent(DoWorkout.this, StartWorkout.class);
                startActivity(intent);
                finish();

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's up arrow goes through the same quit confirmation as the back
            // button.
            case android.R.id.home:
                // app icon in action bar clicked; go home
                onBackPressed();

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }


    }

    /**
     * Restarts the current exercise by relaunching the activity's own intent, which keeps the same
     * "cv". This is allowed only before tick 30, so it cannot race the pending move to the next
     * screen.
     */
    public void refresh(MenuItem item) {
        if(progressnew<30) {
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
            finish();
            startActivity(intent);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.refresh, menu);
        return true;
    }
}
