/*
 * Hosts the app's main screen: a pager with a collapsing header, five fragment tabs, a banner ad
 * and a floating menu with two items. onCreate clears any unfinished challenge day from the
 * "fifteenchallenge" preferences and wires the toolbar, the pager adapter and the header listener.
 * When the activity is started with the "scroll" extra, it jumps to tab 3 and may show a rating
 * dialog. The header listener rewrites the shared logo TextView on every page change, and tapping
 * that logo asks the pager to refresh its header. The floating menu is built lazily on first
 * window focus, and back needs two presses within two seconds to leave the app.
 */
package com.quarelor.sevenminuteworkouts;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.github.florent37.materialviewpager.MaterialViewPager;
import com.github.florent37.materialviewpager.header.HeaderDesign;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nightonke.boommenu.BoomMenuButton;
import com.nightonke.boommenu.Types.BoomType;
import com.nightonke.boommenu.Types.ButtonType;
import com.nightonke.boommenu.Types.PlaceType;
import com.nightonke.boommenu.Util;

public class MainActivity extends AppCompatActivity{

    /**
     * The floating menu view from the layout; its sub-buttons are configured only in
     * onWindowFocusChanged, so it has no items until the window first gains focus.
     */
    BoomMenuButton boomMenuButton;

    /**
     * The logo TextView inside the pager header; getHeaderDesign overwrites its text and size on
     * each page change, so text set anywhere else is replaced by the next one.
     */
    TextView header;

    /**
     * Set by the first back press and cleared by a delayed Runnable 2000 ms later; a second press
     * while it is still true leaves the app.
     */
    boolean doubleBackToExitPressedOnce = false;

    private MaterialViewPager mViewPager;

    private Toolbar toolbar;

    /**
     * Held in a field so that both button listeners created inside onCreate can dismiss the same
     * rating dialog.
     */
    Dialog nutdialog1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The toolbar belongs to the MaterialViewPager, so it is read from the pager right after
        // the layout is inflated.
        mViewPager = (MaterialViewPager) findViewById(R.id.materialViewPager);
        toolbar = mViewPager.getToolbar();

        header= (TextView) findViewById(R.id.logo_white);



        //banner ad
        AdView mAdView = (AdView) findViewById(R.id.adView);
        // A default request with no extra options; loadAd then fetches and shows the banner
        // asynchronously.
        AdRequest adRequest =
                new AdRequest.Builder()
                        .build();

        mAdView.loadAd(adRequest);
        //Ad End

        boomMenuButton = (BoomMenuButton) findViewById(R.id.boom);
        // Empties the activity title; the visible page name is carried by the header's logo
        // TextView instead.
        setTitle("");
        //clear any unfinished challenge day
        SharedPreferences settings;
        settings= getSharedPreferences("fifteenchallenge", Context.MODE_PRIVATE);
        String restoredText=settings.getString("dayname", null);
        // A stored dayname marks a challenge day that was started and not completed; both dayname
        // and dayid are dropped so that nothing carries over. Rest's confirmed back path clears
        // the same two keys.
        if (restoredText!=null)
        {
            settings.edit().remove("dayname").commit();
            settings.edit().remove("dayid").commit();
        }
        // setStatusBarColor exists only from API 21, and it takes effect only once the translucent
        // flag is cleared and the window draws system bar backgrounds, which is why the two flag
        // calls come first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#00796B"));
        }

        // The null check skips action bar setup when the pager supplies no toolbar; otherwise the
        // toolbar becomes the action bar with its up arrow and home icon hidden.
        if (toolbar != null) {
            setSupportActionBar(toolbar);

            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
        }
        //viewpager for swiping tabs

        mViewPager.getViewPager().setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                Fragment fragment = null;
                // getCount is 5, so position%5 equals position and each index from 0 to 4 maps to
                // exactly one fragment; the null start value is never returned for those indexes.
                switch (position%5) {
                    case 0:
                        fragment=Workouts.newInstance();
                        break;
                    case 1:
                        fragment=FragmentInstructions.newInstance();
                        break;
                    case 2:
                        fragment=FragmentWeightTrack.newInstance();
                        break;
                    case 3:
                        fragment=FragmentCalender.newInstance();
                        break;
                    case 4:
                        fragment=FragmentSettings.newInstance();
                        break;
                }
                return fragment;
            }

            // This fixed tab count is also read below for the offscreen page limit, so adding a
            // tab means changing it here, in both switches and in getHeaderDesign.
            @Override
            public int getCount() {
                return 5;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                String title="";
                // The titles feed the pager title strip attached near the end of onCreate and
                // follow the same index order as getItem.
                switch (position%5) {
                    case 0:
                        title= getResources().getString(R.string.workouts);
                        break;
                    case 1:
                        title=  getResources().getString(R.string.workoutguide);
                        break;
                    case 2:
                        title=   getResources().getString(R.string.trackweight);
                        break;
                    case 3:
                        title=   getResources().getString(R.string.calendertab);
                        break;
                    case 4:
                        title=  getResources().getString(R.string.settingstab);
                        break;
                }
                return title;
            }
        });
        mViewPager.setMaterialViewPagerListener(new MaterialViewPager.Listener() {

            @Override
            public HeaderDesign getHeaderDesign(int page) {
                // Every case uses the same color resource and drawable, so the only visible
                // differences between pages come from the logo text and its size.
                HeaderDesign headerDesign=null;
                // Besides the header image, this rewrites the shared logo TextView. Pages 1 to 4
                // set its size to 20 and page 0 puts back the layout's 24.
                switch (page) {
                    case 0:
                        header.setText(getResources().getString(R.string.fullbodyworkouts));
                        header.setTextSize(24);
                        headerDesign= HeaderDesign.fromColorResAndDrawable(
                                R.color.colorPrimary,
                                getResources().getDrawable(R.drawable.test));
                        break;
                    case 1:
                        header.setText(getResources().getString(R.string.workoutguide));
                        header.setTextSize(20);
                        headerDesign= HeaderDesign.fromColorResAndDrawable(
                                R.color.colorPrimary,
                                getResources().getDrawable(R.drawable.test));
                        break;
                    case 2:
                        header.setText(getResources().getString(R.string.trackweight));
                        header.setTextSize(20);
                        headerDesign= HeaderDesign.fromColorResAndDrawable(
                                R.color.colorPrimary,
                                getResources().getDrawable(R.drawable.test));
                        break;
                    case 3:
                        header.setText(getResources().getString(R.string.calendertab));
                        header.setTextSize(20);
                        headerDesign= HeaderDesign.fromColorResAndDrawable(
                                R.color.colorPrimary,
                                getResources().getDrawable(R.drawable.test));
                        break;
                    case 4:
                        header.setText(getResources().getString(R.string.settingstab));
                        header.setTextSize(20);
                        headerDesign= HeaderDesign.fromColorResAndDrawable(
                                R.color.colorPrimary,
                                getResources().getDrawable(R.drawable.test));
                        break;
                }
                return headerDesign;
            }
        });

        // If the "scroll" extra equals "scroll", the pager opens tab 3 (FragmentCalender) and may
        // show the rating dialog; any other value, or no extras at all, leaves the pager on tab 0.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {

            String value = extras.getString("scroll");
            if (value!=null)
                if(value.equals("scroll")){
                    mViewPager.getViewPager().setCurrentItem(3);
                    SharedPreferences prefs15;
                    prefs15 = getSharedPreferences("rating", Context.MODE_PRIVATE);
                    String restoredText15;
                    restoredText15 = prefs15.getString("rated", null);

                    // The prompt appears only while the "rating" preferences hold no "rated"
                    // entry. Only the rate button writes that entry, so closing the dialog with
                    // discard lets it appear again on the next such launch.
                    if (restoredText15==null)
                    {
                        nutdialog1 = new Dialog(MainActivity.this);
                        // requestWindowFeature has to run before setContentView, and this order
                        // respects that; the transparent window background lets the dialog
                        // layout's own shape show through.
                        nutdialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        nutdialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        nutdialog1.setContentView(R.layout.dialog_rating);
                        nutdialog1.show();

                        Button ratenow=(Button)nutdialog1.findViewById(R.id.ratenow);
                        ratenow.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                // The flag is stored before any intent is tried, so the dialog
                                // never returns even if both store intents fail.
                                SharedPreferences.Editor editor15 = getSharedPreferences("rating", Context.MODE_PRIVATE).edit();
                                editor15.putString("rated", "rated");
                                editor15.commit();

                                Intent intent3 = new Intent(Intent.ACTION_VIEW);
                                intent3.setData(Uri.parse("market://details?id=com.quarelor.sevenminuteworkouts"));
                                // The store app's details URI is tried first; MyStartActivity
                                // returns false when no activity handles it, and then the same
                                // intent is retried with the listing's web page. If that also
                                // fails, nothing more happens and the dialog simply closes.
                                if (!MyStartActivity(intent3)) {
                                    //Market (Google play) app seems not installed, let's try to open a webbrowser
                                    intent3.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.quarelor.sevenminuteworkouts"));
                                    if (!MyStartActivity(intent3)) {
                                    }
                                }
                                nutdialog1.dismiss();

                            }

                        });
                        Button discard= (Button)nutdialog1.findViewById(R.id.discard);
                        discard.setOnClickListener(new View.OnClickListener()
                        {
                            public void onClick(View v)
                            {
                                nutdialog1.dismiss();
                            }
                        });
                    }
                }


        }


        //keep all tabs in memory
        mViewPager.getViewPager().setOffscreenPageLimit(mViewPager.getViewPager().getAdapter().getCount());
        // The title strip is attached after the adapter is set, so it reads its labels from
        // getPageTitle.
        mViewPager.getPagerTitleStrip().setViewPager(mViewPager.getViewPager());

        View logo = findViewById(R.id.logo_white);
        // Tapping the logo calls notifyHeaderChanged, which makes the pager refresh its header.
        if (logo != null)
        {
            logo.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view) {
                    mViewPager.notifyHeaderChanged();
                }
            });
        }

    }

    /**
     * Switches the pager to the given tab; the adapter defines indexes 0 to 4.
     */
    public void setCurrentItem(int position) {
        mViewPager.getViewPager().setCurrentItem(position);
    }

    @Override
    public void onBackPressed() {
        // On a second press within the window, the user is sent to the home screen, this activity
        // finishes and the process ends with System.exit. For example, a press at 0 s shows the
        // toast, and a press at 1.5 s exits; a press at 2.5 s would only show the toast again,
        // because the flag was reset at 2 s.
        if (doubleBackToExitPressedOnce) {
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(startMain);
            finish();
            System.exit(0);
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Press back again to exit", Toast.LENGTH_SHORT).show();

        // The Handler is created on the main thread and runs the reset 2000 ms later, which sets
        // the length of the two-second window.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce=false;
            }
        }, 2000);
    }
    /**
     * Wraps startActivity so callers can fall back when no installed app handles the intent; only
     * ActivityNotFoundException is caught.
     */
    private boolean MyStartActivity(Intent aIntent) {
        try
        {
            startActivity(aIntent);
            return true;
        }
        catch (ActivityNotFoundException e)
        {
            return false;
        }
    }

    // the boom menu is set up only once, when the window first gets focus
    private boolean init = false;
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Without this guard, the menu would be rebuilt every time the window regained focus, for
        // example after the rating dialog closes.
        if (!init) {
            init = true;

            Drawable image1 = ContextCompat.getDrawable(this, R.drawable.dowork);
            // SRC_ATOP with opaque white turns the icon's drawn pixels white while keeping its
            // transparent areas.
            image1.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_ATOP);
            Drawable image2 = ContextCompat.getDrawable(this, R.drawable.creatework);
            image2.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_ATOP);
            // Each row holds a pair of colors: index 1 is the primary color and index 0 a pressed
            // shade that the library derives from it.
            int[][] colors = new int[3][2];
            for (int i = 0; i < 3; i++) {
                colors[i][1] = ContextCompat.getColor(this, R.color.colorPrimary);
                colors[i][0] = Util.getInstance().getPressedColor(colors[i][1]);
            }

            new BoomMenuButton.Builder()
                    .addSubButton(image1, colors[0],
                            " "+getString(R.string.docustomworkout))
                    .addSubButton(image2, colors[0],
                            " "+getString(R.string.createcustomworkout))
                    .button(ButtonType.HAM)//Let's set button type to be ham
                    .boom(BoomType.PARABOLA)
                    .place(PlaceType.HAM_2_1)
                    .subButtonTextColor(ContextCompat.getColor(this, R.color.white))
                    .subButtonsShadow(Util.getInstance().dp2px(2), Util.getInstance().dp2px(2))
                    .init(boomMenuButton);



            // buttonIndex follows the order of the addSubButton calls: 0 opens CustomWorkoutList,
            // 1 opens CreateCustomWorkout, and any other index is ignored.
            boomMenuButton.setOnSubButtonClickListener(
                    new BoomMenuButton.OnSubButtonClickListener() {
                        @Override
                        public void onClick(int buttonIndex) {
                            switch (buttonIndex) {
                                case 0:
                                   Intent i = new Intent(MainActivity.this, CustomWorkoutList.class);
                                    startActivity(i);
                                    break;
                                case 1:
                                    Intent i1 = new Intent(MainActivity.this, CreateCustomWorkout.class);
                                    startActivity(i1);
                                    break;
                                default:
                                    // Do Nothing
                                    break;
                            }
                        }
                    });

        }

    }
}
