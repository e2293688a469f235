/*
 * Shows a rest screen for the exercise at index cv in a list of twelve: it plays the complete
 * sound once, shows the exercise name and an "n/12" counter, and loops that exercise's muted clip.
 * The cv extra indexes both the sevenminutes string array and videourl, so it must stay within 0
 * to 11 and both must keep the same order. The start handler releases both players and passes the
 * same cv on to DoWorkout; back asks for confirmation, then opens MainActivity and clears any
 * challenge day in progress. onDestroy releases the players again inside a catch-all.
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
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.yqritc.scalablevideoview.ScalableVideoView;

@SuppressWarnings("ALL")
public class Rest extends AppCompatActivity {

    /**
     * Exercise names from R.array.sevenminutes, indexed by controlVariable here and again in
     * infoclick.
     */
    String [] exercisename;

    MediaPlayer mpaudio;
    TextView workoutname,nextexercise;

    /**
     * Index of the exercise, taken from the "cv" extra; it stays 0 when the activity starts
     * without extras.
     */
    int controlVariable;

    /**
     * Clips in the same order as the exercise names; the twelve entries match the "/12" shown in
     * the counter.
     */
    int[] videourl =
            {

                    R.raw.jumpingjacks, R.raw.wallsitting,R.raw.pushups, R.raw.crunches,R.raw.chairup, R.raw.squats,R.raw.chaidips, R.raw.plank,
                    R.raw.kneerunning, R.raw.lunges,R.raw.burpee,R.raw.sideplank

            };

    ScalableVideoView mVideoView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rest);

        Bundle extras = getIntent().getExtras();

        exercisename=getResources().getStringArray(R.array.sevenminutes);
        if (extras != null) {
            controlVariable = extras.getInt("cv");
        }

        mpaudio= MediaPlayer.create(this, R.raw.complete);
        workoutname= (TextView)findViewById(R.id.workoutname);
        workoutname.setText(exercisename[controlVariable]);

        nextexercise= (TextView)findViewById(R.id.nextexercise);
        // Shows a one-based position after the nextexercise text: cv 0 gives "1/12" and cv 11
        // gives "12/12".
        nextexercise.setText(getResources().getString(R.string.nextexercise)+(controlVariable+1)+"/12");

        //setting up action bar
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>"+getResources().getString(R.string.ready)+"</font>"));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#009688")));
        getSupportActionBar().setElevation(3);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mVideoView=(ScalableVideoView)findViewById(R.id.video_view);


        // The video is set up on a separate thread, and any exception from loading the raw clip is
        // only printed, so the screen stays usable without the clip.
        Thread th=new Thread(new Runnable() {
            @Override
            public void run() {
                 MediaPlayer mp=new MediaPlayer();

                try {
                    mVideoView.setRawData(videourl[controlVariable]);
                    // Muted and looping, so the clip repeats silently while mpaudio plays the
                    // sound.
                    mVideoView.setVolume(0.0f,0.0f);
                    mVideoView.setLooping(true);
                    mVideoView.prepare(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            // A clip without a positive duration is treated as unplayable, and the
                            // view is reset instead of shown.
                            if(mp.getDuration()>0)
                            {
                                mVideoView.setVisibility(View.VISIBLE);
                                mVideoView.start();
                            }
                            else
                            {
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
        // Any exception from starting the sound is swallowed, so the rest screen still opens.
        try{
            mpaudio.start();
        }
        catch(Exception e)
        {

        }
    }

    /**
     * Stops the sound if it is still playing, releases both players, then opens DoWorkout with the
     * same cv and finishes, so this screen is not kept behind DoWorkout.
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
       catch (Exception e)
       {

       }
        Intent i=new Intent(this,DoWorkout.class);
        //get values to be transfered to DoWorkout page
        i.putExtra("cv",controlVariable);

        startActivity(i);
        finish();
    }
    @Override
    public void onBackPressed() {

        // Nothing is stopped until the user confirms; the negative button only closes the dialog.
        final AlertDialog.Builder dialog = new AlertDialog.Builder(this);

        dialog.setTitle(getResources().getString(R.string.areyousure)).setMessage(getResources().getString(R.string.areyousuremsg))
                .setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface d, int arg1)
                    {
                    }
                }).setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener()
                    {

                        public void onClick(DialogInterface dialog, int arg1)
                        {
                            try
                            {
                                if(mpaudio.isPlaying()) {
                                    mpaudio.stop();
                                }
                                mVideoView.release();
                                mpaudio.release();
                            }
                            catch(Exception E)
                            {
                            }
                            // Opens MainActivity and then removes dayname and dayid, the same keys
                            // MainActivity clears when it is created.
                            Intent i=new Intent(Rest.this,MainActivity.class);
                            startActivity(i);

                            SharedPreferences settings = getSharedPreferences("fifteenchallenge", Context.MODE_PRIVATE);
                            String restoredText15 = settings.getString("dayname", null);
                            if (restoredText15!=null)
                            {
                                settings.edit().remove("dayname").commit();
                                settings.edit().remove("dayid").commit();
                            }
                            finish();
                        }
                    }).show();



    }

    public void infoclick(MenuItem item)
    {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        // Title and message come from two arrays read at the same index, so sevenminutes and
        // allworkouts must keep the same order.
        builder1.setTitle(getResources().getStringArray(R.array.sevenminutes)[controlVariable]);
        builder1.setMessage(getResources().getStringArray(R.array.allworkouts)[controlVariable]);
        builder1.setCancelable(true);
        builder1.setPositiveButton(
                getResources().getString(R.string.start),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();}
                });
        AlertDialog alert11 = builder1.create();
        alert11.show(); // display your message box

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_workoutinfo, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in onCreate goes through the same confirmation as the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // start() and the confirmed back path already release both players before finishing, so
        // this block can run on players that are already released; the empty catch absorbs
        // whatever those calls then throw.
        try
        {
            if(mpaudio.isPlaying()) {
                mpaudio.stop();

            }

            mVideoView.release();
            mpaudio.release();

        }
        catch (Exception e)
        {

        }
    }
}
