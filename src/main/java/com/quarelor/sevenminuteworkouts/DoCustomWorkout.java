/*
 * Runs one timed exercise of a custom workout, taking exercise names, video resource ids and the
 * current index from the launching intent, and the per-exercise length in seconds from the
 * "CreateWorkout" preferences. onCreate prepares a muted looping video on a background thread and
 * plays an intro clip. After 4.9 seconds it starts a one-second timer that advances a donut
 * progress bar and plays tick, half-time and countdown sounds. At the end the timer opens
 * StartCustomWorkout for the next index, or WorkoutComplete after the last. The flag k gates
 * play(), which pauses and resumes the timer; next, prev, refresh and back stop the sounds and
 * timers before leaving.
 */
package com.quarelor.sevenminuteworkouts;

import android.app.AlertDialog;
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

public class DoCustomWorkout extends AppCompatActivity {
    /**
     * Arrow views that play() reveals while paused, each shown only where a neighbouring exercise
     * exists.
     */
    ImageView prev, next;
    /**
     * Seconds elapsed in this exercise, raised by one per timer tick and compared with duration to
     * choose sounds and the end action.
     */
    protected int progressnew;
    protected float progress;
    /**
     * Seconds per exercise; it is also the progress bar's maximum, so one tick fills one unit.
     */
    int duration;
    /**
     * i is 1 while running and 0 while paused. k is 0 until the intro delay ends, 1 while pausing
     * is allowed, and 2 once the final countdown starts. excount is the number of exercises.
     */
    int i=1,k=0,excount;
    Animation anright,anleft,fade;
    MediaPlayer mp,mpcount,mpbegin,pause,halftime;
    ScalableVideoView mVideoView;
    DonutProgress circleProgressBar;
    String[] exercisename;
    int[] videourl;
    /**
     * Index of the current exercise in both exercisename and videourl; the next and previous
     * screens receive it plus or minus one under "cv".
     */
    int controlVariable;
    /**
     * Runs the repeating tick; the separate handler below runs the intro delay and the delayed
     * navigation.
     */
    private Handler mHandler;
    TextView workoutname,wdu,herewe,tooltip;
    private Handler handler;
    RelativeLayout rel;
    TourGuide mTourGuideHandler;
    /**
     * The tick currently scheduled; removeCallbacks needs this exact reference, which setTimer
     * replaces on each resume.
     */
    private Runnable mTimer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_do_custom_workout);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        SharedPreferences sp = getSharedPreferences("CreateWorkout",MODE_PRIVATE);
        // The preference must hold a decimal string. If it is absent, null reaches
        // Integer.valueOf, which throws a NumberFormatException.
        duration= Integer.valueOf(sp.getString("duration",null));
        Bundle b = getIntent().getExtras();
        // The intent must carry "exarray", or exercisename stays null and the length read below
        // fails; a missing "cv" falls back to 0.
        if(b!=null){
            exercisename=b.getStringArray("exarray");
            videourl=b.getIntArray("vidarray");
            controlVariable=b.getInt("cv");
        }
        excount=exercisename.length;
        wdu = (TextView)findViewById(R.id.wdu);
        wdu.setText(getString(R.string.wdujva)+String.valueOf(duration)+"s");
        herewe = (TextView)findViewById(R.id.herewe);
        tooltip = (TextView)findViewById(R.id.tooltip);
        rel=(RelativeLayout)findViewById(R.id.rel);
        anleft = AnimationUtils.loadAnimation(this, R.anim.left_to_right);
        anright = AnimationUtils.loadAnimation(this, R.anim.right_to_left);
        fade = AnimationUtils.loadAnimation(this, R.anim.fadeinsleep);
        next = (ImageView) findViewById(R.id.next);
        prev = (ImageView) findViewById(R.id.prev);
        workoutname=(TextView)findViewById(R.id.workoutname);
        workoutname.setText(getResources().getString(R.string.doworkout) + exercisename[controlVariable]);
        mpcount = MediaPlayer.create(this,R.raw.speedtick);
        mpbegin= MediaPlayer.create(this,R.raw.letsstartmale);
        halftime = MediaPlayer.create(this,R.raw.halftime);
        mp = MediaPlayer.create(this,R.raw.tick);
        pause = MediaPlayer.create(this,R.raw.pause);
        mHandler = new Handler();
        // Shows a one-based position, e.g. controlVariable 2 of 7 exercises gives "3/7 " followed
        // by the exercise name, in white on the teal bar.
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>"+(controlVariable+1)+"/"+excount+" "+exercisename[controlVariable]+" "+"</font>"));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#009688")));
        getSupportActionBar().setElevation(3);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        circleProgressBar = (DonutProgress) findViewById(R.id.circle_progress);
        // With duration 30 the ring fills after 30 ticks, since each tick passes the elapsed
        // seconds as the progress.
        circleProgressBar.setMax(duration);
        circleProgressBar.setSuffixText("");
        mVideoView = (ScalableVideoView) findViewById(R.id.video_view);
        // The pause/play hint is shown only the first time
        SharedPreferences tooltipsp=getSharedPreferences("tooltip",MODE_PRIVATE);
        String tooltips=tooltipsp.getString("tooltip",null);
        // Any non-null stored value suppresses the hint. The value is committed right after the
        // guide is built, so the hint is not shown again even if the screen is left before it is
        // tapped.
        if(tooltips==null) {
            Animation enterAnimation = new TranslateAnimation(0, 0, 200f, 0);
            enterAnimation.setDuration(1000);
            enterAnimation.setFillAfter(true);
            enterAnimation.setInterpolator(new BounceInterpolator());
            ToolTip toolTip=new ToolTip()
                    .setTitle(getResources().getString(R.string.note))
                    .setDescription(getResources().getString(R.string.pauseplay))
                    .setTextColor(Color.parseColor("#bdc3c7"))
                    .setBackgroundColor(Color.parseColor("#009688"))
                    .setShadow(true)
                    .setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL)
                    .setEnterAnimation(enterAnimation);
            // Anchors the click-style guide on the tooltip view; the intro runnable calls cleanUp
            // on it when the timer starts.
            mTourGuideHandler = TourGuide.init(this).with(TourGuide.Technique.Click)
                    .setPointer(new Pointer())
                    .setToolTip(toolTip)
                    .setOverlay(new Overlay())
                    .playOn(tooltip);
            SharedPreferences.Editor editor = getSharedPreferences("tooltip", MODE_PRIVATE).edit();
            editor.putString("tooltip", "tooltip");
            editor.commit();
        }
        // Video preparation runs off the main thread. The clip is muted so only the sound effects
        // are heard. It starts looping only if the prepared player reports a positive duration and
        // is otherwise reset; exceptions are printed and the timer still runs.
        Thread th =new Thread(new Runnable() {
            @Override
            public void run() {
                MediaPlayer mMediaPlayer = new MediaPlayer();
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
            // Failures to play the intro clip are ignored, so the workout proceeds silently.
            mpbegin.start();
        }
        catch (Exception e){}
        // Start the exercise timer once the intro has played
        handler = new Handler();
        // After 4.9 seconds the intro text and arrows are hidden, the timer layout is shown, any
        // guide is dismissed and ticking begins. Setting k to 1 here means taps on play before
        // this point do nothing.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                herewe.setVisibility(View.GONE);
                next.setVisibility(View.INVISIBLE);
                prev.setVisibility(View.INVISIBLE);
                rel.setVisibility(View.VISIBLE);
                if (mTourGuideHandler != null) {
                    mTourGuideHandler.cleanUp();
                }
                setTimer();
                k=1;
            }
        },4900);

    }
    public void play(View v){
        // Acts only while k is 1: before the intro ends (k 0) and during the last five seconds (k
        // 2) taps are ignored.
        if(k==1) {
            if (i == 1) {
                // The first exercise gets only a next arrow, the last only a prev arrow, and any
                // other both, so prev never sends cv below 0 from this path.
                if (controlVariable == 0) {
                    prev.setVisibility(View.INVISIBLE);
                    next.setVisibility(View.VISIBLE);
                    next.startAnimation(anright);
                } else if (controlVariable == excount - 1) {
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
                // Removing the scheduled tick freezes progressnew, so resuming continues from the
                // same second.
                mHandler.removeCallbacks(mTimer);
                try {
                    pause.start();
                }
                catch (Exception e){}
                i = 0;
            } else {
                // Resuming restarts the video, fades the arrows out and builds a fresh tick
                // through setTimer, whose first tick comes one second later.
                mVideoView.start();
                if (controlVariable == 0) {
                    next.startAnimation(fade);
                    next.setVisibility(View.INVISIBLE);
                } else if (controlVariable == excount - 1) {
                    prev.startAnimation(fade);
                    prev.setVisibility(View.INVISIBLE);
                } else {
                    next.startAnimation(fade);
                    next.setVisibility(View.INVISIBLE);
                    prev.startAnimation(fade);
                    prev.setVisibility(View.INVISIBLE);
                }
                setTimer();
                i = 1;
            }
        }
    }
    // Ticks once per second, playing sounds and moving on when the duration is reached
    private void setTimer(){
        // Each tick adds one second. Below the end it updates the ring and picks a sound; at the
        // end it schedules the move to the next screen. It then reposts itself.
        mTimer = new Runnable() {
            @Override
            public void run() {
                progress+=3.4f;progressnew+=1;
                // Once progressnew passes duration no UI work is done, but the runnable still
                // reposts every second until removed.
                if(progressnew<=duration) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            circleProgressBar.setProgress(progressnew);
                            // The last five seconds use the fast tick. With duration 30, seconds
                            // 26 to 30 do so. k becomes 2, which locks out pausing for the rest of
                            // this exercise.
                            if (progressnew> duration -5) {
                                k=2;
                                try {
                                    // The regular tick player is stopped and reset if it is still
                                    // playing when the countdown starts; onDestroy releases it.
                                    if(mp.isPlaying()){
                                        mp.stop();
                                        mp.reset();
                                    }
                                    mpcount.start();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            else {
                                try {
                                    // If the intro clip is still playing at the first regular
                                    // tick, it is cut off and reset.
                                    if(mpbegin.isPlaying()){
                                        mpbegin.stop();
                                        mpbegin.reset();
                                    }
                                    // Seconds before the countdown play the regular tick, e.g.
                                    // seconds 1 to 25 when duration is 30.
                                    mp.start();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Integer division picks the half-time second: duration 30 gives
                            // second 15, and duration 25 gives 12.
                            if(progressnew==duration/2){
                                try{
                                    halftime.start();
                                }
                                catch(Exception e){
                                    e.printStackTrace();
                                }
                            }
                            // At the final second, an exercise that is not the last passes the
                            // same arrays and cv plus one to StartCustomWorkout after 1.5 seconds,
                            // which lets the last tick finish, and then finishes this screen.
                            if (progressnew == duration && controlVariable < excount - 1) {
                                try{
                                    if(mpcount.isPlaying()){
                                        mpcount.stop();
                                        mpcount.release();
                                    }
                                }
                                catch (Exception e){e.printStackTrace();}
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Bundle b = new Bundle();
                                        b.putStringArray("exarray", exercisename);
                                        b.putIntArray("vidarray", videourl);
                                        Intent i = new Intent(DoCustomWorkout.this, StartCustomWorkout.class);
                                        i.putExtras(b);
                                        i.putExtra("cv", controlVariable + 1);
                                        startActivity(i);
                                        finish();
                                    }
                                },1500);

                            }
                            else if (progressnew == duration && controlVariable == excount - 1) {
                                // The last exercise instead goes to WorkoutComplete after the same
                                // 1.5 second pause, once the countdown sound is stopped and
                                // released.
                                try{
                                    if(mpcount.isPlaying()){
                                        mpcount.stop();
                                        mpcount.release();
                                    }
                                }
                                catch (Exception e){e.printStackTrace();}
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent i = new Intent(DoCustomWorkout.this, WorkoutComplete.class);
                                        startActivity(i);
                                        finish();
                                    }
                                },1500);

                            }
                        }
                    });
                }
                // Reposting this same runnable is what makes the timer repeat, and is why
                // removeCallbacks(mTimer) stops it.
                mHandler.postDelayed(this, 1000);
            }
        };
        // The first tick fires one second after setTimer, so the ring shows 1 after the first full
        // second.
        mHandler.postDelayed(mTimer, 1000);
    }
    @Override
    public void onBackPressed() {
        // Leaving mid-workout needs confirmation; "No" just dismisses the dialog.
        AlertDialog.Builder dialog=new AlertDialog.Builder(this);
        dialog.setTitle(getResources().getString(R.string.areyousure))
                .setMessage(getResources().getString(R.string.areyousuremsg))
                .setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialoginterface, int i) {
                    }
                })
                .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialoginterface, int i) {
                        // Confirming clears the "dayname" and "dayid" entries of the
                        // "fifteenchallenge" preferences when a day name is stored. It then stops
                        // the sound players and timer and returns to MainActivity.
                        SharedPreferences settings = getSharedPreferences("fifteenchallenge",
                                MODE_PRIVATE);
                        String dayname = settings.getString("dayname", null);
                        if (dayname != null) {
                            settings.edit().remove("dayname").commit();
                            settings.edit().remove("dayid").commit();
                        }
                        try {
                            mp.release();
                            mpcount.release();
                            mpbegin.release();
                            mHandler.removeCallbacks(mTimer);
                            mHandler.removeMessages(0);
                            handler.removeMessages(0);
                        }
                        catch (Exception e){}
                        Intent intent = new Intent(DoCustomWorkout.this,MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                })
                .show();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees all five sound players and the video, and cancels pending ticks and delayed posts.
        // Exceptions are swallowed because earlier navigation paths may already have released some
        // players.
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
        catch (Exception e){}

    }
    public void next(View v)
    {
        // Skips ahead only when a later exercise exists. It stops sounds and the timer, then opens
        // StartCustomWorkout with cv plus one and the same arrays.
        if(controlVariable< excount-1){
            try {
                mp.release();
                mpcount.release();
                mpbegin.release();

            }
            catch (Exception e){}
            mHandler.removeCallbacks(mTimer);
            mHandler.removeMessages(0);
            handler.removeMessages(0);
            Bundle b = new Bundle();
            b.putStringArray("exarray", exercisename);
            b.putIntArray("vidarray", videourl);
            Intent i = new Intent(this, StartCustomWorkout.class);
            i.putExtra("cv", controlVariable + 1);
            i.putExtras(b);
            startActivity(i);
            finish();
        }
    }
    public void prev(View v)
    {
        // Goes back one exercise with cv minus one and has no bounds check of its own. It depends
        // on play() showing the prev arrow only above index 0.
        try {
            mp.release();
            mpcount.release();
            mpbegin.release();
            mHandler.removeCallbacks(mTimer);
            mHandler.removeMessages(0);
            handler.removeMessages(0);
        }
        catch (Exception e){}
        Bundle b = new Bundle();
        b.putStringArray("exarray", exercisename);
        b.putIntArray("vidarray", videourl);
        Intent i = new Intent(this,StartCustomWorkout.class);
        i.putExtra("cv", controlVariable - 1);
        i.putExtras(b);
        startActivity(i);
        finish();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The action bar's up arrow leads to the same confirmation dialog as the back button.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    public void refresh(MenuItem item)
    {
        // Restarts the current exercise by relaunching the original intent with its extras,
        // without a transition. This happens only before the last second; after that the delayed
        // navigation is already scheduled.
        if(progressnew<duration) {
            try {
                mp.release();
                mpcount.release();
                mpbegin.release();
            }
            catch (Exception e){}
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
        // Inflates the refresh menu; returning true makes it visible.
        getMenuInflater().inflate(R.menu.refresh,menu);
        return true;
    }
}
