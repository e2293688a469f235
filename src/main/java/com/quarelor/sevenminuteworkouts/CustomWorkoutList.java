/*
 * Shows a custom workout saved in the "CreateWorkout" preferences as a list of exercises with
 * images, lets the user swipe an exercise away, and starts the workout. onCreate reads the stored
 * "duration" first. If it is present, onCreate collects the 18 exercise keys whose value is not
 * "no" into originalArray, keeping the key order, and builds a matching imgarray of drawable ids
 * for the adapter. With fewer than five picks, or no duration, a dialog sends the user to
 * MainActivity or CreateCustomWorkout instead. Removing an exercise writes "no" back to its key
 * and restarts the activity so onCreate rebuilds everything, and start() turns originalArray into
 * video ids for StartCustomWorkout.
 */
package com.quarelor.sevenminuteworkouts;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class CustomWorkoutList extends AppCompatActivity {
    /**
     * Vertical list of the selected exercises, fed by adapter from originalArray and imgarray.
     */
    RecyclerView list;
    /**
     * Editor on the same "CreateWorkout" file that onCreate reads; the swipe handler uses it to
     * mark an exercise as unselected.
     */
    SharedPreferences.Editor editor;
    CreateWorkoutAdapter adapter;
    /**
     * Raw stored value for each exercise key in a fixed order, index 0 for "jumping" through 17
     * for "situp", with "no" meaning not chosen. It has 20 slots, but only the first 18 are filled
     * and read.
     */
    String receiveArray[];
    /**
     * Selected exercise names packed to the front; only the first k slots are meaningful, and the
     * rest stay null.
     */
    String workoutArray[];
    /**
     * Exact-length copy of the selected names, shared by the adapter, the swipe handler and
     * start(). It is only assigned when at least five exercises are selected.
     */
    String originalArray[];
    /**
     * Drawable ids in the same order as originalArray, one per exercise, passed to the adapter.
     */
    int imgarray[];
    /**
     * Shows the stored duration string exactly as it was saved.
     */
    TextView duration;
    /**
     * The button, cv and head are shown only when a valid workout is listed; both dialog paths
     * hide them.
     */
    Button button;
    CardView cv;
    TextView head;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_workout_list);
        // The editor is created here so the swipe callback can reuse it without opening the
        // preferences again.
        SharedPreferences sharedPreferences=getSharedPreferences("CreateWorkout",MODE_PRIVATE);
        editor=sharedPreferences.edit();

        // Wraps the title in an HTML font tag so it renders white on the teal bar set on the next
        // line.
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>" + getResources().getString(R.string.start) + "</font>"));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#009688")));
        getSupportActionBar().setElevation(3f);
        // The up arrow in the action bar is handled in onOptionsItemSelected, which treats it like
        // Back.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

       list=(RecyclerView)findViewById(R.id.recyclerView);
        duration=(TextView)findViewById(R.id.dur);
        button=(Button)findViewById(R.id.button);
        cv=(CardView)findViewById(R.id.i2);
        head=(TextView)findViewById(R.id.head);
        list.setHasFixedSize(true);
        LinearLayoutManager llm=new LinearLayoutManager(this);
        list.setLayoutManager(llm);
        list.setHasFixedSize(true);
         // Both arrays are sized to hold every one of the 18 exercise keys, so the packing loop
         // below cannot overflow them.
         receiveArray=new String[20];
        workoutArray=new String[20];

        SharedPreferences settings = getSharedPreferences("CreateWorkout",
                MODE_PRIVATE);
        // A missing "duration" key (null) is taken to mean no custom workout was ever saved, and
        // onCreate goes straight to the dialog in the final else branch.
        String restoredText = settings.getString("duration", null);
        if (restoredText != null) {
       // These views are made visible before the exercises are counted; if fewer than five turn
       // out to be selected, the inner else branch hides them again.
       cv.setVisibility(View.VISIBLE);
        button.setVisibility(View.VISIBLE);
        head.setVisibility(View.VISIBLE);
        // The read order here fixes the display order. Exercises are always listed in this key
        // order, not in the order the user picked them. A missing key defaults to "no", so it
        // counts as unselected.
        receiveArray[0] = settings.getString("jumping", "no");
        receiveArray[1] = settings.getString("wall", "no");
        receiveArray[2] = settings.getString("pushup", "no");
        receiveArray[3] = settings.getString("crunches", "no");
        receiveArray[4] = settings.getString("stepup", "no");
        receiveArray[5] = settings.getString("squats", "no");
        receiveArray[6] = settings.getString("triceps", "no");
        receiveArray[7] = settings.getString("plank", "no");
        receiveArray[8] = settings.getString("knee", "no");
        receiveArray[9] = settings.getString("lunges", "no");
        receiveArray[10] = settings.getString("burpee", "no");
        receiveArray[11] = settings.getString("sideplank", "no");
        receiveArray[12] = settings.getString("bicycle", "no");
        receiveArray[13] = settings.getString("mountain", "no");
        receiveArray[14] = settings.getString("pike", "no");
        receiveArray[15] = settings.getString("pistol", "no");
        receiveArray[16] = settings.getString("dolphin", "no");
        receiveArray[17] = settings.getString("situp", "no");
        duration.setText(restoredText);

        // Packs the selected values to the front of workoutArray, and k ends as their count. For
        // example, if only jumping, squats, plank, lunges and situp hold a name,
        // workoutArray[0..4] receives those five values in key order and k becomes 5.
        int k=0;
           for(int i=0;i<18;i++){
               if(!receiveArray[i].equals("no"))
               {
                  workoutArray[k]=receiveArray[i];
                   k++;
               }
           }
            // At least five exercises are required. With k from 0 to 4, the else branch shows the
            // dialog and no adapter or swipe listener is attached.
            if (k >= 5) {
            // Trimming to length k means adapter, the swipe handler and start() can use
            // originalArray.length without meeting the null tail of workoutArray.
            originalArray=new String[k];
                imgarray=new int[k];
                for(int l=0;l<k;l++)
                {
                    originalArray[l]=workoutArray[l];

                }

                // imgindex advances only when a name matches. Each name matches at most one
                // branch, so when every stored value is one of these 18 names, imgindex equals img
                // and imgarray lines up one-to-one with originalArray.
                int  imgindex=0;
                for(int img=0;img<originalArray.length;img++){
                    // Comparisons are exact and case-sensitive. The strings must equal the values
                    // saved under the preference keys, and the same 18 strings appear again in the
                    // swipe handler and in start().
                    if(originalArray[img].equals("Jumping Jacks"))
                    {
                        imgarray[imgindex]=R.drawable.jumpingimg;
                        imgindex++;
                    }
                    if(originalArray[img].equals("Wall Sitting"))
                    {
                        imgarray[imgindex]=R.drawable.wallsittingimg;
                        imgindex++;
                    }

                    if(originalArray[img].equals("Push Ups"))
                    {
                        imgarray[imgindex]=R.drawable.pushimg;
                        imgindex++;
                    }
                    if(originalArray[img].equals("Crunches"))
                    {
                        imgarray[imgindex]=R.drawable.crunchesimg;
                        imgindex++;
                    }
                    if(originalArray[img].equals("Step Up Onto Chair"))
                    {
                        imgarray[imgindex]=R.drawable.stepupimg;
                        imgindex++;
                    }
                    if(originalArray[img].equals("Squats"))
                    {
                        imgarray[imgindex]=R.drawable.squatimg;
                        imgindex++;
                    }
                    if(originalArray[img].equals("Triceps Dips On Chair"))
                    {
                        imgarray[imgindex]=R.drawable.chairdipimg;
                        imgindex++;
                    }
                    if(originalArray[img].equals("Plank"))
                    {
                        imgarray[imgindex]=R.drawable.plankimg;
                        imgindex++;
                    }
                    if(originalArray[img].equals("Knee Running"))
                    {
                        imgarray[imgindex]=R.drawable.kneerunningimg;
                        imgindex++;
                    }
                    if(originalArray[img].equals("Lunges"))
                    {
                        imgarray[imgindex]=R.drawable.lungesimg;
                        imgindex++;
                    }
                    if(originalArray[img].equals("Burpee Push Up"))
                    {
                        imgarray[imgindex]=R.drawable.burpeeimg;
                        imgindex++;
                    }
                    if(originalArray[img].equals("Side Plank"))
                    {
                        imgarray[imgindex]=R.drawable.sideplankimg;
                        imgindex++;
                    }
                    if(originalArray[img].equals("Bicycle Crunches"))
                    {
                        imgarray[imgindex]=R.drawable.bicycleimg;
                        imgindex++;
                    }
                    if(originalArray[img].equals("Mountain Climber"))
                    {
                        imgarray[imgindex]=R.drawable.mountainimg;
                        imgindex++;
                    }
                    if(originalArray[img].equals("Pike Walk"))
                    {
                        imgarray[imgindex]=R.drawable.pikeimg;
                        imgindex++;
                    }
                    if(originalArray[img].equals("Pistol Squats"))
                    {
                        imgarray[imgindex]=R.drawable.pistolimg;
                        imgindex++;
                    }
                    if(originalArray[img].equals("Plank To Dolphin"))
                    {
                        imgarray[imgindex]=R.drawable.planktodolphinimg;
                        imgindex++;
                    }
                    if(originalArray[img].equals("Sit Ups"))
                    {
                        imgarray[imgindex]=R.drawable.situpimg;
                        imgindex++;
                    }

                }
           // k is passed along with the arrays. Here it equals the length of both originalArray
           // and imgarray.
           adapter = new CreateWorkoutAdapter(this, originalArray,imgarray,k);
                list.setAdapter(adapter);

                // The touch listener detects swipes on list rows. The callbacks below decide which
                // directions are allowed and what a dismissal does.
                final SwipeableRecyclerViewTouchListener swipeTouchListener =
                        new SwipeableRecyclerViewTouchListener(list,
                                new SwipeableRecyclerViewTouchListener.SwipeListener() {
                                    @Override
                                    public boolean canSwipeLeft(int position) {
                                        return false;
                                    }

                                    @Override
                                    public boolean canSwipeRight(int position) {
                                        return true;
                                    }

                                    @Override
                                    public void onDismissedBySwipeLeft(RecyclerView recyclerView, int[] reverseSortedPositions) {



                                        for (int position : reverseSortedPositions) {
                                            adapter.notifyItemRemoved(position);
                                        }
                                        adapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onDismissedBySwipeRight(RecyclerView recyclerView, int[] reverseSortedPositions) {


                                        for (int position : reverseSortedPositions) {
                                            String element = originalArray[position];

                                                    // Maps the display name back to its preference key
                                                    // and stores "no", the same value onCreate treats as
                                                    // unselected. commit() writes synchronously, so the
                                                    // restarted activity reads the updated value.
                                                    if (element.equals("Jumping Jacks")) {
                                                        editor.putString("jumping", "no");
                                                        editor.commit();
                                                    }
                                                    if (element.equals("Wall Sitting")) {
                                                        editor.putString("wall", "no");
                                                        editor.commit();
                                                    }
                                                    if (element.equals("Push Ups")) {
                                                        editor.putString("pushup", "no");
                                                        editor.commit();
                                                    }
                                                    if (element.equals("Crunches")) {
                                                        editor.putString("crunches", "no");
                                                        editor.commit();
                                                    }
                                                    if (element.equals("Step Up Onto Chair")) {
                                                        editor.putString("stepup", "no");
                                                        editor.commit();
                                                    }
                                                    if (element.equals("Squats")) {
                                                        editor.putString("squats", "no");
                                                        editor.commit();
                                                    }
                                                    if (element.equals("Triceps Dips On Chair")) {
                                                        editor.putString("triceps", "no");
                                                        editor.commit();
                                                    }
                                                    if (element.equals("Plank")) {
                                                        editor.putString("plank", "no");
                                                        editor.commit();
                                                    }
                                                    if (element.equals("Knee Running")) {
                                                        editor.putString("knee", "no");
                                                        editor.commit();
                                                    }
                                            if (element.equals("Lunges")) {
                                                editor.putString("lunges", "no");
                                                editor.commit();
                                            }
                                            if (element.equals("Burpee Push Up")) {
                                                editor.putString("burpee", "no");
                                                editor.commit();
                                            }
                                            if (element.equals("Side Plank")) {
                                                editor.putString("sideplank", "no");
                                                editor.commit();
                                            }
                                            if (element.equals("Bicycle Crunches")) {
                                                editor.putString("bicycle", "no");
                                                editor.commit();
                                            }
                                            if (element.equals("Mountain Climber")) {
                                                editor.putString("mountain", "no");
                                                editor.commit();
                                            }
                                            if (element.equals("Pike Walk")) {
                                                editor.putString("pike", "no");
                                                editor.commit();
                                            }
                                            if (element.equals("Pistol Squats")) {
                                                editor.putString("pistol", "no");
                                                editor.commit();
                                            }
                                            if (element.equals("Plank To Dolphin")) {
                                                editor.putString("dolphin", "no");
                                                editor.commit();
                                            }
                                            if (element.equals("Sit Ups")) {
                                                editor.putString("situp", "no");
                                                editor.commit();
                                            }

                                            // Restart this screen without animation to rebuild the list
                                            Intent intent = getIntent();
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                            finish();
                                            startActivity(intent);
                                            adapter.notifyItemRemoved(position);
                   }
                                    }
                                });
                // The listener is only registered on this path, so swiping is possible only while
                // a list of five or more is shown.
                list.addOnItemTouchListener(swipeTouchListener);}
            else {
                // Reached when a duration is saved but fewer than five exercises are selected. The
                // views shown earlier are hidden so only the dialog is visible.
                cv.setVisibility(View.GONE);
                button.setVisibility(View.GONE);
                head.setVisibility(View.GONE);
                AlertDialog.Builder dialog=new AlertDialog.Builder(CustomWorkoutList.this);
                // The dialog cannot be cancelled, so the user must choose one of the two buttons
                // and cannot stay on an empty screen.
                dialog.setCancelable(false);
                    dialog.setTitle(R.string.needfive).setMessage(R.string.fiveneeded).setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Close goes to MainActivity and finishes this activity, so Back does
                            // not return to the empty list.
                            Intent intent=new Intent(CustomWorkoutList.this,MainActivity.class);
                            startActivity(intent);
                            finish();

                        }
                    }).setPositiveButton(R.string.add, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Add opens CreateCustomWorkout so the user can pick more exercises.
                            // This activity is finished, so it is rebuilt from preferences the
                            // next time it is opened.
                            Intent intent=new Intent(CustomWorkoutList.this,CreateCustomWorkout.class);
                            startActivity(intent);
                            finish();
                        }
                    }).show();

            }
        }
        else{
            // No saved duration means no workout exists at all. The same dialog and routing are
            // used as in the too-few-exercises case.
            cv.setVisibility(View.GONE);
            button.setVisibility(View.GONE);
            head.setVisibility(View.GONE);
            AlertDialog.Builder dialog=new AlertDialog.Builder(CustomWorkoutList.this);
            dialog.setCancelable(false);
            dialog.setTitle(R.string.needfive).setMessage(R.string.fiveneeded).setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Intent intent=new Intent(CustomWorkoutList.this,MainActivity.class);
                    startActivity(intent);
                    finish();

                }
            }).setPositiveButton(R.string.add, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Intent intent=new Intent(CustomWorkoutList.this,CreateCustomWorkout.class);
                    startActivity(intent);
                    finish();
                }
            }).show();
        }

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the action bar's home item is handled here; every other item falls through to the
        // superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Takes a View and returns nothing, the shape Android requires for a layout onClick handler.
     * It reads originalArray, which is only assigned on the path where the list and button are
     * visible. It builds a video id for each listed exercise, then hands the names and videos to
     * StartCustomWorkout.
     */
    public void start(View view){
        // One raw video id per exercise, filled by the same name matching as imgarray, so index n
        // of videourl belongs to originalArray[n].
        int[] videourl=new int[originalArray.length];
        int imgindex=0;
        // imgindex advances only on a match, exactly as in onCreate. For example, with five
        // recognised names the loop fills videourl[0..4] in list order.
        for(int img=0;img<originalArray.length;img++){
        if(originalArray[img].equals("Jumping Jacks")) {
            videourl[imgindex]=R.raw.jumpingjacks;
                                imgindex++;
                }
                                if(originalArray[img].equals("Wall Sitting")) {
            videourl[imgindex]=R.raw.wallsitting;
                                imgindex++;
            }

                                if(originalArray[img].equals("Push Ups")) {
            videourl[imgindex]=R.raw.pushups;
                                imgindex++;
            }
                                if(originalArray[img].equals("Crunches")) {
            videourl[imgindex]=R.raw.crunches;
                                imgindex++;
            }
                                if(originalArray[img].equals("Step Up Onto Chair")) {
            videourl[imgindex]=R.raw.chairup;
                                imgindex++;
            }
                                if(originalArray[img].equals("Squats")){
            videourl[imgindex]=R.raw.squats;
                                imgindex++;
              }
                                if(originalArray[img].equals("Triceps Dips On Chair")){
            videourl[imgindex]=R.raw.chaidips;
                                imgindex++;
              }
                                if(originalArray[img].equals("Plank")){
            videourl[imgindex]=R.raw.plank;
                                imgindex++;
            }
                                if(originalArray[img].equals("Knee Running")){
            videourl[imgindex]=R.raw.kneerunning;
                                imgindex++;
            }
                                if(originalArray[img].equals("Lunges")){
            videourl[imgindex]=R.raw.lunges;
                                imgindex++;
            }
                                if(originalArray[img].equals("Burpee Push Up")){
            videourl[imgindex]=R.raw.burpee;
                                imgindex++;
            }
                                if(originalArray[img].equals("Side Plank")){
            videourl[imgindex]=R.raw.sideplank;
                                imgindex++;
            }
                                if(originalArray[img].equals("Bicycle Crunches")){
            videourl[imgindex]=R.raw.bicyclecrunches;
                                imgindex++;
            }
                                if(originalArray[img].equals("Mountain Climber")){
            videourl[imgindex]=R.raw.mountainclimber;
                                imgindex++;
            }
                                if(originalArray[img].equals("Pike Walk")){
            videourl[imgindex]=R.raw.pikewalk;
                                imgindex++;
            }
                                if(originalArray[img].equals("Pistol Squats")){
            videourl[imgindex]=R.raw.pistol;
                                imgindex++;
            }
                                if(originalArray[img].equals("Plank To Dolphin")){
            videourl[imgindex]=R.raw.planktodolphin;
                                imgindex++;
            }
                                if(originalArray[img].equals("Sit Ups")){
            videourl[imgindex]=R.raw.situops;
                                imgindex++;
            }

        }
        // "exarray" and "vidarray" are the keys under which the parallel name and video arrays are
        // passed, so both arrays must keep the same length and order.
        Bundle b=new Bundle();
        b.putStringArray("exarray",originalArray);
        b.putIntArray("vidarray",videourl);
        Intent i=new Intent(this,StartCustomWorkout.class);
        // putExtra and putExtras write into the same extras of the intent, so the started activity
        // receives "cv" together with both arrays.
        i.putExtra("cv",0);
        i.putExtras(b);
        startActivity(i);
        // Finishing here means leaving the workout does not return to this list. Any return path
        // has to start this activity again, which reloads the preferences.
        finish();
    }
    }
