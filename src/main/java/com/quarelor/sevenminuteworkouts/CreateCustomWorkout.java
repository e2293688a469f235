/*
 * Lets the user build a custom workout by tapping any of eighteen exercise cards, then choosing an
 * exercise duration and a rest period from two spinners. Each tap flips one 0/1 selection field,
 * repaints that card and moves a shared counter that drives the "N selected" label. When the
 * create menu action runs with at least five exercises chosen, every exercise key, the duration
 * and the rest time are written to the "CreateWorkout" preferences, and then CustomWorkoutList is
 * opened. onCreate must run first, because it binds the views and the editor that every later
 * method uses.
 */
package com.quarelor.sevenminuteworkouts;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class CreateCustomWorkout extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    /**
     * Layouts bound by id in onCreate; each toggle method repaints exactly one of them, in order
     * from jumping to situp.
     */
    LinearLayout c1, c2, c3, c4, c5, c6, c7, c8, c9, c10, c11, c12, c13, c14, c15, c16, c17, c18;
    /**
     * Selection state per exercise: 0 means not chosen and 1 means chosen; create() tests each for
     * == 1. All start at 0, so the first tap on any card selects it.
     */
    int jump = 0, wal = 0, push = 0, crunch = 0, chair = 0, squat = 0, tricep = 0, planks = 0, kneeru = 0, lung = 0, burpe = 0, splank = 0, bcycle = 0, mount = 0, pikew = 0, pistols = 0, dolph = 0, situ = 0;
    TextView numselected;
    /**
     * Taken once in onCreate from the "CreateWorkout" file and reused for every write in create(),
     * so those commits all land in that file.
     */
    SharedPreferences.Editor editor;
    /**
     * Read directly in create() with getSelectedItem, because the item listener is attached only
     * to the duration spinner.
     */
    Spinner spinner1;
    /**
     * Holds the text of the last duration chosen through onItemSelected and stays null until that
     * listener fires; create() stores it as "duration".
     */
    String item;
    /**
     * Count of selected exercises: each toggle adds or subtracts one, so it always equals the
     * number of selection fields set to 1, and create() needs it to be at least 5.
     */
    int flag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_custom_workout);

        //initializing linear layouts
        c1 = (LinearLayout) findViewById(R.id.c1);
        c2 = (LinearLayout) findViewById(R.id.c2);
        c3 = (LinearLayout) findViewById(R.id.c3);
        c4 = (LinearLayout) findViewById(R.id.c4);
        c5 = (LinearLayout) findViewById(R.id.c5);
        c6 = (LinearLayout) findViewById(R.id.c6);
        c7 = (LinearLayout) findViewById(R.id.c7);
        c8 = (LinearLayout) findViewById(R.id.c8);
        c9 = (LinearLayout) findViewById(R.id.c9);
        c10 = (LinearLayout) findViewById(R.id.c10);
        c11 = (LinearLayout) findViewById(R.id.c11);
        c12 = (LinearLayout) findViewById(R.id.c12);
        c13 = (LinearLayout) findViewById(R.id.c13);
        c14 = (LinearLayout) findViewById(R.id.c14);
        c15 = (LinearLayout) findViewById(R.id.c15);
        c16 = (LinearLayout) findViewById(R.id.c16);
        c17 = (LinearLayout) findViewById(R.id.c17);
        c18 = (LinearLayout) findViewById(R.id.c18);


        //getting the shared preferences used for storing
        numselected = (TextView) findViewById(R.id.numselected);
        // create() reopens the same "CreateWorkout" file, so both names
        // must stay in step.
        SharedPreferences pref = getSharedPreferences("CreateWorkout", Context.MODE_PRIVATE);
        // The editor is a field, so later toggles and create() share it and do not reopen the
        // file.
        editor = pref.edit();

        // Wraps the title string in an HTML font tag so it shows in white on the colored bar set
        // next.
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>" + getResources().getString(R.string.designwoekout) + "</font>"));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#009688")));
        getSupportActionBar().setElevation(3);
        // Shows the up arrow, which onOptionsItemSelected turns into a back press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //spinner used for choosing the duration of exercise
        Spinner spinner = (Spinner) findViewById(R.id.spinner);
        // Only this spinner reports to onItemSelected, so item always holds a duration entry and
        // never a rest entry.
        spinner.setOnItemSelectedListener(this);
        // Durations run from 20 to 120 in steps of 10 and are kept as strings; the chosen text is
        // saved unchanged.
        List<String> categories = new ArrayList<String>();
        categories.add("20");
        categories.add("30");
        categories.add("40");
        categories.add("50");
        categories.add("60");
        categories.add("70");
        categories.add("80");
        categories.add("90");
        categories.add("100");
        categories.add("110");
        categories.add("120");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories);

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        spinner.setAdapter(dataAdapter);

        //SPINNER to select rest period
        spinner1 = (Spinner) findViewById(R.id.spinner1);
        // Spinner Drop down elements
        List<String> categories1 = new ArrayList<String>();
        // Position 0 is "---", so if the user never changes the rest spinner, create() saves "---"
        // as "resttime".
        categories1.add("---");
        categories1.add("5");
        categories1.add("10");
        categories1.add("15");
        categories1.add("20");
        categories1.add("25");
        categories1.add("30");

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories1);

        // Drop down layout style - list view with radio button
        dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        spinner1.setAdapter(dataAdapter1);


    }

    /**
     * Stores the text at the chosen position; for example, position 2 of the duration list gives
     * "40".
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // On selecting a spinner item
        item = parent.getItemAtPosition(position).toString();
    }

    /**
     * Nothing changes here, so item keeps the previous duration.
     */
    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean value;
        switch (item.getItemId()) {
            // The up arrow acts like the back button and returns to the previous screen; any other
            // item falls through to the superclass.
            case android.R.id.home:
                onBackPressed();
                value = true;
                break;

            default:
                value = super.onOptionsItemSelected(item);
                break;
        }
        return value;
    }

    //method called on click of all exercises
    public void jumping(View view) {
        if (jump == 0) {
            c1.setBackground(getResources().getDrawable(R.drawable.cardviewbcknew));
            jump = 1;
            flag++;
        } else {
            c1.setBackgroundColor(Color.parseColor("#fcfcfc"));
            jump = 0;
            flag--;
        }
        // Refreshed after every tap, so the label always matches flag.
        numselected.setText(String.valueOf(flag) + " selected");
    }

    /**
     * Toggles wal and c2; create() saves it under "wall".
     */
    public void wall(View view) {
        if (wal == 0) {
            c2.setBackground(getResources().getDrawable(R.drawable.cardviewbcknew));
            wal = 1;
            flag++;
        } else {
            c2.setBackgroundColor(Color.parseColor("#fcfcfc"));
            wal = 0;
            flag--;
        }
        numselected.setText(String.valueOf(flag) + " selected");
    }

    /**
     * Toggles push and c3; saved under "pushup".
     */
    public void pushup(View view) {
        if (push == 0) {
            c3.setBackground(getResources().getDrawable(R.drawable.cardviewbcknew));
            push = 1;
            flag++;
        } else {
            c3.setBackgroundColor(Color.parseColor("#fcfcfc"));
            push = 0;
            flag--;
        }
        numselected.setText(String.valueOf(flag) + " selected");
    }

    /**
     * Toggles crunch and c4; saved under "crunches".
     */
    public void crunches(View view) {
        if (crunch == 0) {
            c4.setBackground(getResources().getDrawable(R.drawable.cardviewbcknew));
            crunch = 1;
            flag++;
        } else {
            c4.setBackgroundColor(Color.parseColor("#fcfcfc"));
            crunch = 0;
            flag--;
        }
        numselected.setText(String.valueOf(flag) + " selected");
    }

    /**
     * Toggles chair and c5; saved under "stepup", so the field name differs from the key.
     */
    public void stepup(View view) {
        if (chair == 0) {
            c5.setBackground(getResources().getDrawable(R.drawable.cardviewbcknew));
            chair = 1;
            flag++;
        } else {
            c5.setBackgroundColor(Color.parseColor("#fcfcfc"));
            chair = 0;
            flag--;
        }
        numselected.setText(String.valueOf(flag) + " selected");
    }

    /**
     * Toggles squat and c6; saved under "squats".
     */
    public void squats(View view) {
        if (squat == 0) {
            c6.setBackground(getResources().getDrawable(R.drawable.cardviewbcknew));
            squat = 1;
            flag++;
        } else {
            c6.setBackgroundColor(Color.parseColor("#fcfcfc"));
            squat = 0;
            flag--;
        }
        numselected.setText(String.valueOf(flag) + " selected");
    }

    /**
     * Toggles tricep and c7; saved under "triceps".
     */
    public void triceps(View view) {
        if (tricep == 0) {
            c7.setBackground(getResources().getDrawable(R.drawable.cardviewbcknew));
            tricep = 1;
            flag++;
        } else {
            c7.setBackgroundColor(Color.parseColor("#fcfcfc"));
            tricep = 0;
            flag--;
        }
        numselected.setText(String.valueOf(flag) + " selected");
    }

    /**
     * Toggles planks and c8; saved under "plank".
     */
    public void plank(View view) {
        if (planks == 0) {
            c8.setBackground(getResources().getDrawable(R.drawable.cardviewbcknew));
            planks = 1;
            flag++;
        } else {
            c8.setBackgroundColor(Color.parseColor("#fcfcfc"));
            planks = 0;
            flag--;
        }
        numselected.setText(String.valueOf(flag) + " selected");
    }

    /**
     * Toggles kneeru and c9; saved under "knee".
     */
    public void knee(View view) {
        if (kneeru == 0) {
            c9.setBackground(getResources().getDrawable(R.drawable.cardviewbcknew));
            kneeru = 1;
            flag++;
        } else {
            c9.setBackgroundColor(Color.parseColor("#fcfcfc"));
            kneeru = 0;
            flag--;
        }
        numselected.setText(String.valueOf(flag) + " selected");
    }

    /**
     * Toggles lung and c10; saved under "lunges".
     */
    public void lunges(View view) {
        if (lung == 0) {
            c10.setBackground(getResources().getDrawable(R.drawable.cardviewbcknew));
            lung = 1;
            flag++;
        } else {
            c10.setBackgroundColor(Color.parseColor("#fcfcfc"));
            lung = 0;
            flag--;
        }
        numselected.setText(String.valueOf(flag) + " selected");
    }

    /**
     * Toggles burpe and c11; saved under "burpee".
     */
    public void burpee(View view) {
        if (burpe == 0) {
            c11.setBackground(getResources().getDrawable(R.drawable.cardviewbcknew));
            burpe = 1;
            flag++;
        } else {
            c11.setBackgroundColor(Color.parseColor("#fcfcfc"));
            burpe = 0;
            flag--;
        }
        numselected.setText(String.valueOf(flag) + " selected");
    }

    /**
     * Toggles splank and c12; saved under "sideplank".
     */
    public void sideplank(View view) {
        if (splank == 0) {
            c12.setBackground(getResources().getDrawable(R.drawable.cardviewbcknew));
            splank = 1;
            flag++;
        } else {
            c12.setBackgroundColor(Color.parseColor("#fcfcfc"));
            splank = 0;
            flag--;
        }
        numselected.setText(String.valueOf(flag) + " selected");
    }

    /**
     * Toggles bcycle and c13; saved under "bicycle".
     */
    public void bicycle(View view) {
        if (bcycle == 0) {
            c13.setBackground(getResources().getDrawable(R.drawable.cardviewbcknew));
            bcycle = 1;
            flag++;
        } else {
            c13.setBackgroundColor(Color.parseColor("#fcfcfc"));
            bcycle = 0;
            flag--;
        }
        numselected.setText(String.valueOf(flag) + " selected");
    }

    /**
     * Toggles mount and c14; saved under "mountain".
     */
    public void mountain(View view) {
        if (mount == 0) {
            c14.setBackground(getResources().getDrawable(R.drawable.cardviewbcknew));
            mount = 1;
            flag++;
        } else {
            c14.setBackgroundColor(Color.parseColor("#fcfcfc"));
            mount = 0;
            flag--;
        }
        numselected.setText(String.valueOf(flag) + " selected");
    }

    /**
     * Toggles pikew and c15; saved under "pike".
     */
    public void pikewalk(View view) {
        if (pikew == 0) {
            c15.setBackground(getResources().getDrawable(R.drawable.cardviewbcknew));
            pikew = 1;
            flag++;
        } else {
            c15.setBackgroundColor(Color.parseColor("#fcfcfc"));
            pikew = 0;
            flag--;
        }
        numselected.setText(String.valueOf(flag) + " selected");
    }

    /**
     * Toggles pistols and c16; saved under "pistol".
     */
    public void pistol(View view) {
        if (pistols == 0) {
            c16.setBackground(getResources().getDrawable(R.drawable.cardviewbcknew));
            pistols = 1;
            flag++;
        } else {
            c16.setBackgroundColor(Color.parseColor("#fcfcfc"));
            pistols = 0;
            flag--;
        }
        numselected.setText(String.valueOf(flag) + " selected");
    }

    /**
     * Toggles dolph and c17; saved under "dolphin".
     */
    public void dolphin(View view) {
        if (dolph == 0) {
            c17.setBackground(getResources().getDrawable(R.drawable.cardviewbcknew));
            dolph = 1;
            flag++;
        } else {
            c17.setBackgroundColor(Color.parseColor("#fcfcfc"));
            dolph = 0;
            flag--;
        }
        numselected.setText(String.valueOf(flag) + " selected");
    }

    /**
     * Toggles situ and c18; saved under "situp".
     */
    public void situp(View view) {
        if (situ == 0) {
            c18.setBackground(getResources().getDrawable(R.drawable.cardviewbcknew));
            situ = 1;
            flag++;
        } else {
            c18.setBackgroundColor(Color.parseColor("#fcfcfc"));
            situ = 0;
            flag--;
        }
        numselected.setText(String.valueOf(flag) + " selected");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the createworkout menu; returning true makes it visible.
        getMenuInflater().inflate(R.menu.createworkout, menu);
        return true;
    }

    public void create(MenuItem i) {

        // Five is the minimum: with four cards selected the dialog below appears and nothing is
        // written, while with five or more the workout is saved.
        if (flag >= 5) {
            // Opens the same file that the editor writes to, and uses the "duration" key as a
            // marker that a workout was saved before.
            SharedPreferences shpref = getSharedPreferences("CreateWorkout", Context.MODE_PRIVATE);
            String restoredText = shpref.getString("duration", null);
            if (restoredText != null) {
                // Wipes every key in the file before rewriting, so no key from an earlier save
                // survives unless it is written again below.
                editor.clear().commit();
            }
            //saving the selected exercises in the shared preferences for name of exercise and value of exercise
            if (jump == 1) {
                editor.putString("jumping", "Jumping Jacks").commit();
            } else {
                editor.putString("jumping", "no").commit();
            }
            if (wal == 1) {
                editor.putString("wall", "Wall Sitting").commit();
            } else {
                editor.putString("wall", "no").commit();
            }
            if (push == 1) {
                editor.putString("pushup", "Push Ups").commit();
            } else {
                editor.putString("pushup", "no").commit();
            }
            if (crunch == 1) {
                editor.putString("crunches", "Crunches").commit();
            } else {
                editor.putString("crunches", "no").commit();
            }
            if (chair == 1) {
                editor.putString("stepup", "Step Up Onto Chair").commit();
            } else {
                editor.putString("stepup", "no").commit();
            }
            if (squat == 1) {
                editor.putString("squats", "Squats").commit();
            } else {
                editor.putString("squats", "no").commit();
            }
            if (tricep == 1) {
                editor.putString("triceps", "Triceps Dips On Chair").commit();
            } else {
                editor.putString("triceps", "no").commit();
            }
            if (planks == 1) {
                editor.putString("plank", "Plank").commit();
            } else {
                editor.putString("plank", "no").commit();
            }
            if (kneeru == 1) {
                editor.putString("knee", "Knee Running").commit();
            } else {
                editor.putString("knee", "no").commit();
            }
            if (lung == 1) {
                editor.putString("lunges", "Lunges").commit();
            } else {
                editor.putString("lunges", "no").commit();
            }
            if (burpe == 1) {
                editor.putString("burpee", "Burpee Push Up").commit();
            } else {
                editor.putString("burpee", "no").commit();
            }
            if (splank == 1) {
                editor.putString("sideplank", "Side Plank").commit();
            } else {
                editor.putString("sideplank", "no").commit();
            }
            if (bcycle == 1) {
                editor.putString("bicycle", "Bicycle Crunches").commit();
            } else {
                editor.putString("bicycle", "no").commit();
            }
            if (mount == 1) {
                editor.putString("mountain", "Mountain Climber").commit();
            } else {
                editor.putString("mountain", "no").commit();
            }
            if (pikew == 1) {
                editor.putString("pike", "Pike Walk").commit();
            } else {
                editor.putString("pike", "no").commit();
            }
            if (pistols == 1) {
                editor.putString("pistol", "Pistol Squats").commit();
            } else {
                editor.putString("pistol", "no").commit();
            }
            if (dolph == 1) {
                editor.putString("dolphin", "Plank To Dolphin").commit();
            } else {
                editor.putString("dolphin", "no").commit();
            }
            if (situ == 1) {
                editor.putString("situp", "Sit Ups").commit();
            } else {
                editor.putString("situp", "no").commit();
            }


            // Writes the duration text from item and the rest text read from spinner1 at this
            // moment, which may be "---".
            editor.putString("duration", item).commit();
            editor.putString("resttime", spinner1.getSelectedItem().toString()).commit();
            // Starts only after all commits have finished, so the saved values are in place when
            // CustomWorkoutList opens. This activity is not finished, so going back returns here
            // with the selections intact.
            Intent intent = new Intent(this, CustomWorkoutList.class);
            startActivity(intent);
        } else {
            // With too few exercises, shows a dialog using the needfive and fiveneeded strings.
            // Nothing is saved and the screen does not change.
            new AlertDialog.Builder(this).setTitle(R.string.needfive).setMessage(R.string.fiveneeded)
                    .setPositiveButton(R.string.add, new DialogInterface.OnClickListener() {
                        // The button handler is empty, so pressing it only dismisses the dialog
                        // and keeps the current selections.
                        @Override
                        public void onClick(DialogInterface dialoginterface, int i) {

                        }
                    }).show();
        }
    }
}
