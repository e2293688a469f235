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

/**
 * Runs one exercise of a twelve-part abs sequence. controlVariable is the 0-based exercise index
 * (0..11), and the activity chains to AbsRest, AbsStartWorkout or WorkoutComplete depending on it.
 */
public class DoAbsWorkout extends AppCompatActivity {

    ScalableVideoView mVideoView;
    private Handler mHandler;
    /**
     * Stays 0 when no extras arrive, so the screen then shows the first exercise. Values outside
     * 0..11 would overrun exercisename and videourl.
     */
    int controlVariable;
    MediaPlayer pause;
    private Runnable mTimer;
    DonutProgress circleProgressBar;
    protected float progress;
    protected int progressnew;
    MediaPlayer mp,mpcount,mpbegin,halftime;
    /**
     * 1 means the timer is running and 0 means it is paused. play() flips it.
     */
    int playState = 1;
    RelativeLayout rel;
    ImageView next,prev;
    Animation anleft,anright,fade;
    TextView workoutname;
    /**
     * Indexed by controlVariable just like videourl, so both need twelve entries in the same
     * order, matching the "/12" in the title.
     */
    String[] exercisename;
    //check when workout is started with the help of this variable
    int workoutPhase=0;
    //intro text hidden when the workout starts
    TextView herewe;
    //using url array to set videos
    int[] videourl={R.raw.planktodolphin,R.raw.bicyclecrunches
            ,R.raw.plank,R.raw.crunches,R.raw.mountainclimber
            ,R.raw.boatpose,R.raw.pushups,R.raw.sideplank
            ,R.raw.pikewalk,R.raw.situops,R.raw.squats,R.raw.kneerunning};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_do_abs_workout);
        //screen stays on while the app is open
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //get extras from another class
        Bundle extras = getIntent().getExtras();
        //array for workout name
        exercisename = getResources().getStringArray(R.array.absworkouts);
        //controlvariable helps to switch workouts and keep track of our workout
        if (extras != null) {
            // The same "cv" key is written by this activity when it moves on, with controlVariable
            // plus or minus one.
            controlVariable = extras.getInt("cv");
        }

        //finding herewe
        herewe=(TextView)findViewById(R.id.herewe);
        //finding rel tag present in xml
        rel =(RelativeLayout)findViewById(R.id.rel);
        //animation to left to right
        anleft= AnimationUtils.loadAnimation(this, R.anim.left_to_right);
        //animation to right to left
        anright=AnimationUtils.loadAnimation(this,R.anim.right_to_left);
        //fadein sleep animation used when working in progress
        fade=AnimationUtils.loadAnimation(this,R.anim.fadeinsleep);
        //finding next button
        next=(ImageView)findViewById(R.id.next);
        //finding prev button
        prev=(ImageView)findViewById(R.id.prev);
        //finding workout
        workoutname=(TextView)findViewById(R.id.workoutname);
        //setting workout name to Doworkout_ +exercise name
        workoutname.setText(getResources().getString(R.string.doworkout)+exercisename[controlVariable]);


        //creating mediaplayer for sounds
        mpcount=MediaPlayer.create(this, R.raw.countdown);

        mpbegin=MediaPlayer.create(this,R.raw.letsstartmale);
        //half time sound
        halftime=MediaPlayer.create(this,R.raw.halftime);
        //second by second tick
        mp=MediaPlayer.create(this, R.raw.tick);
        pause = MediaPlayer.create(this, R.raw.pause);
        //new handler
        mHandler = new Handler();
        //get support action bar and set title as workout name
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>"+(controlVariable +1) + "/12 " + exercisename[controlVariable] + " </font>"));
        //actionbar color
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#009688")));
        getSupportActionBar().setElevation(3);
//enabling home button

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
//find id of donut progress bar
        circleProgressBar = (DonutProgress) findViewById(R.id.circle_progress);
        //set max to 30
        circleProgressBar.setMax(30);
        //remove suffix text fropm donut progress
        circleProgressBar.setSuffixText("");

        // finding id of Video View
        mVideoView = (ScalableVideoView) findViewById(R.id.video_view);

        // adding exercise video according to controlvariable
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                // The video is loaded on a separate thread, so onCreate continues without waiting
                // for it.
                new MediaPlayer();

                try {
                    // get the resource

                    mVideoView.setRawData(videourl[controlVariable]);

                    // mute the video no sound

                    mVideoView.setVolume(0, 0);

                    // loop video
                    mVideoView.setLooping(true);

                    // The view is only made visible once the media reports a positive duration.
                    // Otherwise it is reset and stays as it was.
                    mVideoView.prepare(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            // call getDuration() to test the media is prepared or not

                            if (mp.getDuration() > 0) {
                                //make video visible
                                mVideoView.setVisibility(View.VISIBLE);
                               //start playing video
                                mVideoView.start();
                            } else {
                                //else reset video view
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
        //start thread for adding video view
        th.start();
        //start begin workout sound
        try {
            mpbegin.start();
        }catch (Exception e) {

        }

        //begin the workout after 4900 ms
        handler=new Handler();
        // The delay lets the intro sound play before any ticking starts. Setting workoutPhase to 1
        // here is what makes play() respond at all.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //after 4900 ms
                //remove here we
                herewe.setVisibility(View.GONE);
                //hide next and prev button
                next.setVisibility(View.INVISIBLE);
                prev.setVisibility(View.INVISIBLE);
                //visibile rel and workout start
                rel.setVisibility(View.VISIBLE);
                //start workout
                setTimer();
                // Before this point play() ignores taps, so the intro cannot be paused.
                workoutPhase=1;
            }
        }, 4900);

    }
    //handler for the delayed start of the workout
   private Handler handler;


    //when play button is pressed
    public void play(View v){
        // Pausing and resuming only work while the exercise is running. They are refused during
        // the intro (0) and the final countdown (2).
        if(workoutPhase==1){
            //if play state is 1 we can pause
            if(playState==1){
                //check which videoview ui we have to display
                //if working on first workout display next accordingly
                if(controlVariable ==0){
                    // The first exercise has no previous one, so only next is shown. prev() also
                    // needs controlVariable of at least 1.
                    prev.setVisibility(View.INVISIBLE);
                    next.setVisibility(View.VISIBLE);
                    next.startAnimation(anright);
                }
                //if working on last workout display prev button accordingly
                else if(controlVariable ==11){
                    next.setVisibility(View.INVISIBLE);
                    prev.setVisibility(View.VISIBLE);
                    prev.startAnimation(anleft);
                }
                //if working on rest of the workouts display next and prev button accordingly
                else{
                    //display ui buttons
                    next.setVisibility(View.VISIBLE);
                    next.startAnimation(anright);
                    prev.setVisibility(View.VISIBLE);
                    prev.startAnimation(anleft);
                }
                //pause video
                mVideoView.pause();
                //remove postdelayed handler
                mHandler.removeCallbacks(mTimer);
                //start pause mediaplayer
                try{
                    pause.start();
                }catch(Exception e){

                }
                //as we have paused playstate=0
                playState=0;
            }
            else{
                //starting video view from that point itself
                mVideoView.start();
               //if first workout hide next button with fade
                if(controlVariable ==0){
                    next.startAnimation(fade);
                    next.setVisibility(View.INVISIBLE);
                }
                //if last workout hide prev button
                else if(controlVariable ==11){
                    prev.startAnimation(fade);
                    prev.setVisibility(View.INVISIBLE);
                }
                //if rest all hide prev and next button
                else{
                    next.startAnimation(fade);
                    next.setVisibility(View.INVISIBLE);
                    prev.startAnimation(fade);
                    prev.setVisibility(View.INVISIBLE);
                }
                //start workout timer again
                setTimer();
                //playstate=1
                playState=1;
            }
        }
    }

    /**
     * Starts a one-second ticker. Each run adds one to progressnew and reposts itself after 1000
     * ms. UI and sound changes happen only while progressnew is 30 or less.
     */
    private void setTimer() {
        mTimer = new Runnable() {
            @Override
            public void run() {
                //we increase progress by 3.4
                progress += 3.4f;

                progressnew++;
                // Ticks 1..26 play the tick sound, 27..30 play the countdown, 15 also plays the
                // halftime sound, and 30 schedules the move to the next screen.
                if(progressnew<=30){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //set progress
                            circleProgressBar.setProgress(progressnew);
                            //after 26 play countdown mediaplayer
                            if (progressnew > 26) {
                                //phase 2 means time is about to finish
                                workoutPhase=2;
                                try {
                                    //when the time is about to finish play countdown music stop tick mediaplayer
                                    if (mp.isPlaying()) {
                                        // Reset, not released, so later ticks can still call
                                        // isPlaying on mp; onDestroy releases it.
                                        mp.stop();
                                        mp.reset();
                                    }

                                    mpcount.start();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {

                                try {
                                    //begin music got completed now start workout
                                    if (mpbegin.isPlaying()) {
                                        // Stops the intro sound if it is still running when
                                        // ticking begins, so the two do not overlap.
                                        mpbegin.stop();
                                        mpbegin.reset();
                                    }
                                    //start tick sound
                                    mp.start();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            //at half time execute play sound
                            if(progressnew==15){
                                try{
                                    halftime.start();
                                }
                                catch(Exception e){
                                    e.printStackTrace();
                                }
                            }
                            //if 11 workouts not performed and after 30 move to next workout with rest
                            if(progressnew==30&&controlVariable<11){

                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        //start intent of absrest
                                        Intent intent=new Intent(DoAbsWorkout.this,AbsRest.class);
                                        intent.putExtra("cv",controlVariable +1);
                                        startActivity(intent);
                                        finish();
                                    }
                                }, 1500);
                            }
                            //workout complete and start Workout complete activity
                            else if(progressnew==30&&controlVariable==11){
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent=new Intent(DoAbsWorkout.this,WorkoutComplete.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                }, 1500);
                            }
                        }
                    });
                }
                //execute runnable again in 1000 ms
                mHandler.postDelayed(this, 1000);
            }
        };
        //execute runnable
        mHandler.postDelayed(mTimer, 1000);
    }
    //on backpressed ask for confirmation, then remove runnables and start Main Activity
    @Override
    public void onBackPressed() {
        //shows alertDialog
        AlertDialog.Builder dialog=new AlertDialog.Builder(this);
        // Leaving needs confirmation. "No" only closes the dialog, and the workout keeps running
        // unless it was paused.
        dialog.setTitle(getResources().getString(R.string.areyousure))
                .setMessage(getResources().getString(R.string.areyousuremsg)).setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {

            }
        }).setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Each release is wrapped; one failure skips the remaining releases in this block.
                try {
                    //finish all sounds
                    mp.release();
                    mpcount.release();
                    mpbegin.release();
                }catch (Exception e){
                }
                //stop all handlers
                mHandler.removeCallbacks(mTimer);
                mHandler.removeMessages(0);
                handler.removeMessages(0);

                //redirect to Mainactivity and finish
                Intent intent=new Intent(DoAbsWorkout.this,MainActivity.class);
                startActivity(intent);
                finish();
            }
        }).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Same cleanup as the confirmed back press, so finishing by any route stops the ticker.
        try {
            //finish all sounds
            mp.release();
            mpcount.release();
            mpbegin.release();
            halftime.release();
            pause.release();
            mVideoView.release();
        }catch (Exception e){
        }
        mHandler.removeCallbacks(mTimer);
        mHandler.removeMessages(0);
        handler.removeMessages(0);
    }
//if next button is clicked
    public void next(View v){
        // There is no next exercise after index 11, so the tap is ignored there.
        if(controlVariable<11) {
            try {
                //finishing all sounds
                mp.release();
                mpcount.release();
                mpbegin.release();
                //removing handlers
                mHandler.removeCallbacks(mTimer);
                mHandler.removeMessages(0);
                handler.removeMessages(0);
            }catch (Exception e){
            }
            //start new activity
            Intent intent=new Intent(DoAbsWorkout.this,AbsRest.class);
            //pass the index of the next exercise
            intent.putExtra("cv",controlVariable +1);
            startActivity(intent);
            finish();
        }
    }
    //if prev button is pressed
    public void prev(View v){
        // Sounds and timers are stopped before the index check, so this runs even when no
        // navigation follows.
        try {
            //finish all sounds
            mp.release();
            mpcount.release();
            mpbegin.release();
            //remove handlers
            mHandler.removeCallbacks(mTimer);
            mHandler.removeMessages(0);
            handler.removeMessages(0);
        }catch (Exception e){

        }
        //control variable between 2-11
        if(controlVariable>1) {
            //start intent
            Intent intent = new Intent(DoAbsWorkout.this, AbsRest.class);
            intent.putExtra("cv", controlVariable -1);

            startActivity(intent);

            finish();
        }
        //if controlvariable=1 go to start workout
        else if(controlVariable==1){
            Intent intent = new Intent(DoAbsWorkout.this, AbsStartWorkout.class);

            startActivity(intent);

            finish();
        }
    }
    //back button option selected
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // The action bar's up arrow goes through the same confirmation dialog as the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    //if refresh is selected before the timer ends, restart this exercise
    public void refresh(MenuItem item){

        // Only allowed before the last tick, so a restart does not collide with the delayed move
        // to the next screen.
        if(progressnew<30){
            try {

                mp.release();
                mpcount.release();
                mpbegin.release();
            }catch (Exception e){
            }
            mHandler.removeCallbacks(mTimer);
            mHandler.removeMessages(0);
            handler.removeMessages(0);
            // Reuses the launching intent, so the same "cv" extra restarts this same exercise from
            // zero.
            Intent intent = getIntent();
            // Suppresses the transition so the restart looks like an in-place reload.
            intent.addFlags( Intent.FLAG_ACTIVITY_NO_ANIMATION);
            finish();
            startActivity(intent);
        }    }

    //create refresh menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.refresh, menu);
        return true;
    }

}
