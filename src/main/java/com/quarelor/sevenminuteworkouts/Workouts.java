/*
 * Shows the workout list page inside a material view pager: cards and buttons that open workout,
 * challenge or food screens, plus a native ad card and an interstitial ad. onCreateView inflates
 * the layout and keeps its scroll view, which onActivityCreated then registers with the pager
 * header before it looks up every card and button, makes this fragment their click listener, loads
 * the native ad and fills in the first card's text and images. onClick launches the matching
 * activity and then decides whether to show the interstitial. That choice is rationed through a
 * minute-of-hour value stored under "advar" in the private "Ads" preferences, and is shared by
 * every launching view. The interstitial is reloaded after every close so that a later click can
 * find it loaded.
 */
package com.quarelor.sevenminuteworkouts;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.florent37.materialviewpager.MaterialViewPagerHelper;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.Calendar;

public class Workouts extends Fragment implements View.OnClickListener {
    /**
     * Image views of the first card; they receive their drawables in onActivityCreated and are not
     * read again.
     */
    ImageView img1st, tv2nd, fiftn;
    /**
     * Set in onCreateView and handed to MaterialViewPagerHelper in onActivityCreated, so it must
     * be assigned before that second callback runs.
     */
    private ObservableScrollView mScrollView;
    /**
     * Clickable cards; each one is compared by reference in onClick to pick its action, and adcvw
     * only wraps the native ad and has no listener.
     */
    CardView sevenminute, classic, fifteendays, adcvw, abs, foodcv;
    Button sevenstart, sevenguide, basicguide, basicstart, fifteen, absguide, absstart;
    TextView tv1, tvdesc1;
    Button foodbutton;
    /**
     * Created once per onActivityCreated; isLoaded() on it gates every interstitial show in
     * onClick.
     */
    InterstitialAd mInterstitialAd;
    int adveriable;

    /**
     * Builds the fragment with no argument bundle, so the instance carries no state from its
     * caller.
     */
    public static Workouts newInstance() {
        return (new Workouts());

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_workouts, container, false);
        mScrollView = (ObservableScrollView) v.findViewById(R.id.scrollView);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {


        super.onActivityCreated(savedInstanceState);
        // The interstitial is bound to the host activity, and its unit id comes from the string
        // resource fullad.
        mInterstitialAd = (new InterstitialAd(getActivity()));
        mInterstitialAd.setAdUnitId(getString(R.string.fullad));
        // When the user closes an interstitial, a fresh one is requested right away, so after the
        // first load an ad is usually ready for the next launch.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        // First load; until it completes, isLoaded() is false and onClick launches screens without
        // showing any ad.
        requestNewInterstitial();
        // Connects the scroll view to the pager's collapsing header so scrolling this list moves
        // the header.
        MaterialViewPagerHelper.registerScrollView(getActivity(), mScrollView, null);
        // Views are looked up through the activity, which finds them only if this fragment's
        // inflated layout is already attached to the activity's view tree by this callback.
        sevenstart = (Button) getActivity().findViewById(R.id.sevenstart);
        sevenguide = (Button) getActivity().findViewById(R.id.sevenguide);
        foodbutton=(Button)getActivity().findViewById(R.id.foodbutton);
        sevenminute = (CardView) getActivity().findViewById(R.id.i1);
        fifteen = (Button) getActivity().findViewById(R.id.fifteen);

        basicguide = (Button) getActivity().findViewById(R.id.basicguide);
        basicstart = (Button) getActivity().findViewById(R.id.basicstart);
        absguide = (Button) getActivity().findViewById(R.id.absguide);
        absstart = (Button) getActivity().findViewById(R.id.absstart);

        fifteendays = (CardView) getActivity().findViewById(R.id.i2);
        adcvw = (CardView) getActivity().findViewById(R.id.adcvw);
        classic = (CardView) getActivity().findViewById(R.id.i3);
        abs = (CardView) getActivity().findViewById(R.id.i5);
        foodcv= (CardView) getActivity().findViewById(R.id.foodcard);
        // Every clickable card and button sends its clicks to this fragment's onClick, and that
        // method tells them apart by identity.
        sevenstart.setOnClickListener(this);
        sevenguide.setOnClickListener(this);
        sevenminute.setOnClickListener(this);
        fifteendays.setOnClickListener(this);
        classic.setOnClickListener(this);
        fifteen.setOnClickListener(this);
        basicguide.setOnClickListener(this);
        basicstart.setOnClickListener(this);
        abs.setOnClickListener(this);
        foodcv.setOnClickListener(this);
        foodbutton.setOnClickListener(this);
        absguide.setOnClickListener(this);
        absstart.setOnClickListener(this);
        // If the ad view is absent or loading throws, the exception is caught and ignored, and
        // setup goes on with the texts and images below.
        try {
            final NativeExpressAdView adView = (NativeExpressAdView) getActivity().findViewById(R.id.adView);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // The ad card becomes visible only after a native ad has actually loaded, so a
                    // failed load leaves it in the visibility its layout gives it.
                    adcvw.setVisibility(View.VISIBLE);
                }
            });
            AdRequest request = new AdRequest.Builder().build();
            adView.loadAd(request);
        } catch (Exception e) {

        }
        tv1 = (TextView) getActivity().findViewById(R.id.tv1st);
        tvdesc1 = (TextView) getActivity().findViewById(R.id.tvdesc1);
        img1st = (ImageView) getActivity().findViewById(R.id.img1st);
        tv2nd = (ImageView) getActivity().findViewById(R.id.tv2nd);
        fiftn = (ImageView) getActivity().findViewById(R.id.fiftn);

        img1st.setImageResource(R.drawable.indiangirl);
        tv2nd.setImageResource(R.drawable.indianabs);
        fiftn.setImageResource(R.drawable.busylife);
        // The first card's title and description come from string resources, not from the layout.
        tv1.setText(getResources().getString(R.string.svnmnte));
        tvdesc1.setText(getResources().getString(R.string.svnmntedesc));
        // Hiding the classic card also stops it from receiving clicks, so its branch in onClick
        // runs only if something makes it visible again.
        classic.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View v) {
        // Local copy of the stored minute of the last interstitial; the field stays untouched
        int adveriable;
        // Tapping the seven-minute card opens StartWorkout first and only then weighs the
        // interstitial, so the workout screen opens whether or not an ad is shown.
        if (v == sevenminute) {
            Intent i = new Intent(getActivity(), StartWorkout.class);
            startActivity(i);
            // -1 is the default when nothing is stored yet, meaning no
            // interstitial has been recorded on this install.
            adveriable = getActivity().getSharedPreferences("Ads", Context.MODE_PRIVATE).getInt("advar", -1);
            // No stored minute yet, so the first loaded ad is shown straight away.
            if (adveriable == -1) {
                if (mInterstitialAd.isLoaded()) {
                    Calendar c = Calendar.getInstance();
                    int minute2 = c.get(Calendar.MINUTE);
                    // The current minute of the hour (0 to 59) is saved only when an ad is really
                    // shown; a click that finds no loaded ad writes nothing, and the next click
                    // tries again.
                    SharedPreferences.Editor editor = getActivity().getSharedPreferences("Ads", Context.MODE_PRIVATE).edit();
                    editor.putInt("advar", minute2);
                    // commit() writes synchronously before the ad appears, so the minute is
                    // already stored when the next click reads it.
                    editor.commit();
                    mInterstitialAd.show();
                }
            } else {
                Calendar c = Calendar.getInstance();
                int minute2 = c.get(Calendar.MINUTE);
                // The distance between the two minute values must exceed 1. Stored 20: at minute
                // 21 the difference is 1 and no ad shows, while at minute 22 it is 2, the ad shows
                // and 22 is stored. Only the minute is compared, so stored 59 and now 0 gives 59
                // and an ad, and stored 30 with the same minute an hour later gives 0 and none.
                if (Math.abs(adveriable - minute2) > 1) {
                    if (mInterstitialAd.isLoaded()) {
                        SharedPreferences.Editor editor = getActivity().getSharedPreferences("Ads", Context.MODE_PRIVATE).edit();
                        editor.putInt("advar", minute2);
                        editor.commit();
                        mInterstitialAd.show();
                    }
                }

            }
        }
        // The fifteen-days card opens ThirtyDaysChallenge and applies the same minute rule as the
        // seven-minute card.
        if (v == fifteendays) {
            Intent i = new Intent(getActivity(), ThirtyDaysChallenge.class);
            startActivity(i);
            adveriable = getActivity().getSharedPreferences("Ads", Context.MODE_PRIVATE).getInt("advar", -1);
            if (adveriable == -1) {
                if (mInterstitialAd.isLoaded()) {
                    Calendar c = Calendar.getInstance();
                    int minute2 = c.get(Calendar.MINUTE);
                    SharedPreferences.Editor editor = getActivity().getSharedPreferences("Ads", Context.MODE_PRIVATE).edit();
                    editor.putInt("advar", minute2);
                    editor.commit();
                    mInterstitialAd.show();
                }
            } else {
                Calendar c = Calendar.getInstance();
                int minute2 = c.get(Calendar.MINUTE);
                if (Math.abs(adveriable - minute2) > 1) {
                    if (mInterstitialAd.isLoaded()) {
                        SharedPreferences.Editor editor = getActivity().getSharedPreferences("Ads", Context.MODE_PRIVATE).edit();
                        editor.putInt("advar", minute2);
                        editor.commit();
                        mInterstitialAd.show();
                    }
                }

            }
        }
        // Opens StartBasicWorkout, just as basicstart does; the card is set to GONE in
        // onActivityCreated.
        if (v == classic) {
            Intent i = new Intent(getActivity(), StartBasicWorkout.class);
            startActivity(i);
            adveriable = getActivity().getSharedPreferences("Ads", Context.MODE_PRIVATE).getInt("advar", -1);
            if (adveriable == -1) {
                if (mInterstitialAd.isLoaded()) {
                    Calendar c = Calendar.getInstance();
                    int minute2 = c.get(Calendar.MINUTE);
                    SharedPreferences.Editor editor = getActivity().getSharedPreferences("Ads", Context.MODE_PRIVATE).edit();
                    editor.putInt("advar", minute2);
                    editor.commit();
                    mInterstitialAd.show();
                }
            } else {
                Calendar c = Calendar.getInstance();
                int minute2 = c.get(Calendar.MINUTE);
                if (Math.abs(adveriable - minute2) > 1) {
                    if (mInterstitialAd.isLoaded()) {
                        SharedPreferences.Editor editor = getActivity().getSharedPreferences("Ads", Context.MODE_PRIVATE).edit();
                        editor.putInt("advar", minute2);
                        editor.commit();
                        mInterstitialAd.show();
                    }
                }

            }
        }
        // The basic start button opens StartBasicWorkout under the shared ad rule.
        if (v == basicstart) {
            Intent i = new Intent(getActivity(), StartBasicWorkout.class);
            startActivity(i);
            adveriable = getActivity().getSharedPreferences("Ads", Context.MODE_PRIVATE).getInt("advar", -1);
            if (adveriable == -1) {
                if (mInterstitialAd.isLoaded()) {
                    Calendar c = Calendar.getInstance();
                    int minute2 = c.get(Calendar.MINUTE);
                    SharedPreferences.Editor editor = getActivity().getSharedPreferences("Ads", Context.MODE_PRIVATE).edit();
                    editor.putInt("advar", minute2);
                    editor.commit();
                    mInterstitialAd.show();
                }
            } else {
                Calendar c = Calendar.getInstance();
                int minute2 = c.get(Calendar.MINUTE);
                if (Math.abs(adveriable - minute2) > 1) {
                    if (mInterstitialAd.isLoaded()) {
                        SharedPreferences.Editor editor = getActivity().getSharedPreferences("Ads", Context.MODE_PRIVATE).edit();
                        editor.putInt("advar", minute2);
                        editor.commit();
                        mInterstitialAd.show();
                    }
                }

            }
        }
        // Switches the pager to page index 1 rather than opening an activity; the cast needs the
        // host to be MainActivity, and no ad is considered.
        if (v == basicguide) {
            ((MainActivity) getActivity()).setCurrentItem(1);
        }
        // Opens the same StartWorkout screen as the seven-minute card, under the same ad rule.
        if (v == sevenstart) {
            Intent i = new Intent(getActivity(), StartWorkout.class);
            startActivity(i);
            adveriable = getActivity().getSharedPreferences("Ads", Context.MODE_PRIVATE).getInt("advar", -1);
            if (adveriable == -1) {
                if (mInterstitialAd.isLoaded()) {
                    Calendar c = Calendar.getInstance();
                    int minute2 = c.get(Calendar.MINUTE);
                    SharedPreferences.Editor editor = getActivity().getSharedPreferences("Ads", Context.MODE_PRIVATE).edit();
                    editor.putInt("advar", minute2);
                    editor.commit();
                    mInterstitialAd.show();
                }
            } else {
                Calendar c = Calendar.getInstance();
                int minute2 = c.get(Calendar.MINUTE);
                if (Math.abs(adveriable - minute2) > 1) {
                    if (mInterstitialAd.isLoaded()) {
                        SharedPreferences.Editor editor = getActivity().getSharedPreferences("Ads", Context.MODE_PRIVATE).edit();
                        editor.putInt("advar", minute2);
                        editor.commit();
                        mInterstitialAd.show();
                    }
                }

            }
        }
        // Shares page 1 with the other two guide buttons.
        if (v == sevenguide) {
            ((MainActivity) getActivity()).setCurrentItem(1);
        }
        // Same target and ad handling as the fifteen-days card.
        if (v == fifteen) {
            Intent i = new Intent(getActivity(), ThirtyDaysChallenge.class);
            startActivity(i);
            adveriable = getActivity().getSharedPreferences("Ads", Context.MODE_PRIVATE).getInt("advar", -1);
            if (adveriable == -1) {
                if (mInterstitialAd.isLoaded()) {
                    Calendar c = Calendar.getInstance();
                    int minute2 = c.get(Calendar.MINUTE);
                    SharedPreferences.Editor editor = getActivity().getSharedPreferences("Ads", Context.MODE_PRIVATE).edit();
                    editor.putInt("advar", minute2);
                    editor.commit();
                    mInterstitialAd.show();
                }
            } else {
                Calendar c = Calendar.getInstance();
                int minute2 = c.get(Calendar.MINUTE);
                if (Math.abs(adveriable - minute2) > 1) {
                    if (mInterstitialAd.isLoaded()) {
                        SharedPreferences.Editor editor = getActivity().getSharedPreferences("Ads", Context.MODE_PRIVATE).edit();
                        editor.putInt("advar", minute2);
                        editor.commit();
                        mInterstitialAd.show();
                    }
                }

            }
        }
        // The abs card opens AbsStartWorkout; because the stored minute is shared, an ad shown
        // from any other view also counts against this one.
        if (v == abs) {
            Intent i = new Intent(getActivity(), AbsStartWorkout.class);
            startActivity(i);
            adveriable = getActivity().getSharedPreferences("Ads", Context.MODE_PRIVATE).getInt("advar", -1);
            if (adveriable == -1) {
                if (mInterstitialAd.isLoaded()) {
                    Calendar c = Calendar.getInstance();
                    int minute2 = c.get(Calendar.MINUTE);
                    SharedPreferences.Editor editor = getActivity().getSharedPreferences("Ads", Context.MODE_PRIVATE).edit();
                    editor.putInt("advar", minute2);
                    editor.commit();
                    mInterstitialAd.show();
                }
            } else {
                Calendar c = Calendar.getInstance();
                int minute2 = c.get(Calendar.MINUTE);
                if (Math.abs(adveriable - minute2) > 1) {
                    if (mInterstitialAd.isLoaded()) {
                        SharedPreferences.Editor editor = getActivity().getSharedPreferences("Ads", Context.MODE_PRIVATE).edit();
                        editor.putInt("advar", minute2);
                        editor.commit();
                        mInterstitialAd.show();
                    }
                }

            }
        }
        // Same launch and ad handling as the abs card.
        if (v == absstart) {
            Intent i = new Intent(getActivity(), AbsStartWorkout.class);
            startActivity(i);
            adveriable = getActivity().getSharedPreferences("Ads", Context.MODE_PRIVATE).getInt("advar", -1);
            if (adveriable == -1) {
                if (mInterstitialAd.isLoaded()) {
                    Calendar c = Calendar.getInstance();
                    int minute2 = c.get(Calendar.MINUTE);
                    SharedPreferences.Editor editor = getActivity().getSharedPreferences("Ads", Context.MODE_PRIVATE).edit();
                    editor.putInt("advar", minute2);
                    editor.commit();
                    mInterstitialAd.show();
                }
            } else {
                Calendar c = Calendar.getInstance();
                int minute2 = c.get(Calendar.MINUTE);
                if (Math.abs(adveriable - minute2) > 1) {
                    if (mInterstitialAd.isLoaded()) {
                        SharedPreferences.Editor editor = getActivity().getSharedPreferences("Ads", Context.MODE_PRIVATE).edit();
                        editor.putInt("advar", minute2);
                        editor.commit();
                        mInterstitialAd.show();
                    }
                }

            }
        }
        // Goes to page 1 like the other guide buttons, with no activity or ad.
        if (v == absguide) {
            ((MainActivity) getActivity()).setCurrentItem(1);
        }

        // The food button opens FoodToEat, and opening it can use up the shared ad slot just as a
        // workout launch can.
        if(v==foodbutton){
            Intent i = new Intent(getActivity(), FoodToEat.class);
            startActivity(i);
            adveriable = getActivity().getSharedPreferences("Ads", Context.MODE_PRIVATE).getInt("advar", -1);
            if (adveriable == -1) {
                if (mInterstitialAd.isLoaded()) {
                    Calendar c = Calendar.getInstance();
                    int minute2 = c.get(Calendar.MINUTE);
                    SharedPreferences.Editor editor = getActivity().getSharedPreferences("Ads", Context.MODE_PRIVATE).edit();
                    editor.putInt("advar", minute2);
                    editor.commit();
                    mInterstitialAd.show();
                }
            } else {
                Calendar c = Calendar.getInstance();
                int minute2 = c.get(Calendar.MINUTE);
                if (Math.abs(adveriable - minute2) > 1) {
                    if (mInterstitialAd.isLoaded()) {
                        SharedPreferences.Editor editor = getActivity().getSharedPreferences("Ads", Context.MODE_PRIVATE).edit();
                        editor.putInt("advar", minute2);
                        editor.commit();
                        mInterstitialAd.show();
                    }
                }

            }
        }
        // The food card behaves exactly like the food button.
        if(v==foodcv){
            Intent i = new Intent(getActivity(), FoodToEat.class);
            startActivity(i);
            adveriable = getActivity().getSharedPreferences("Ads", Context.MODE_PRIVATE).getInt("advar", -1);
            if (adveriable == -1) {
                if (mInterstitialAd.isLoaded()) {
                    Calendar c = Calendar.getInstance();
                    int minute2 = c.get(Calendar.MINUTE);
                    SharedPreferences.Editor editor = getActivity().getSharedPreferences("Ads", Context.MODE_PRIVATE).edit();
                    editor.putInt("advar", minute2);
                    editor.commit();
                    mInterstitialAd.show();
                }
            } else {
                Calendar c = Calendar.getInstance();
                int minute2 = c.get(Calendar.MINUTE);
                if (Math.abs(adveriable - minute2) > 1) {
                    if (mInterstitialAd.isLoaded()) {
                        SharedPreferences.Editor editor = getActivity().getSharedPreferences("Ads", Context.MODE_PRIVATE).edit();
                        editor.putInt("advar", minute2);
                        editor.commit();
                        mInterstitialAd.show();
                    }
                }

            }
        }
    }



    /**
     * Runs once at setup and again after each close; the request carries no targeting options.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // Loading runs asynchronously: isLoaded() stays false until the request finishes, and
        // onClick treats that time as "no ad available".
        mInterstitialAd.loadAd(adRequest);
    }
}
