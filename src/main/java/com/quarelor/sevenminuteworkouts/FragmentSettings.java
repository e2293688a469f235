/*
 * Runs the settings screen. onCreateView finds the views and wires card clicks, and
 * onActivityCreated restores the saved state of three switches (daily reminder, mute, Google Fit
 * link) and the language label from SharedPreferences before attaching the listeners that write
 * changes back. The reminder switch schedules or cancels one alarm to AlarmReceiver and keeps "pi"
 * and "time" in Caloriepref, and the time pickers update hr and mn and toggle the switch off and
 * on to reschedule. The Fit switch builds the static GoogleApiClient, onConnected records the link
 * in Gfitflag, and failures go through an OAuth resolution guarded by authInProgress and finished
 * in onActivityResult.
 */
package com.quarelor.sevenminuteworkouts;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.github.florent37.materialviewpager.MaterialViewPagerHelper;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.request.OnDataPointListener;

import java.util.Calendar;

/**
 * Serves as its own click listener for the cards and time labels, and as the connection callbacks
 * and failure listener for the Fit client it builds.
 */
public class FragmentSettings extends Fragment implements View.OnClickListener, OnDataPointListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    /**
     * Each switch's text and colour are set by hand to match its checked state, in both the
     * restore code and the listeners.
     */
    Switch switchButton, gfitswitch, muteswitch;
    /**
     * Default reminder time of 7:30, used until a time is picked in the time dialog or restored
     * with the reminder.
     */
    int hr = 7;
    int mn = 30;
    ImageView langimg, rateimg, privacyimg, termsimg, moreimg, remimg;
    TextView langtv, timetv, remtv;
    CardView chooselan, rateus, moreapp, privacy, terms;
    private ObservableScrollView mScrollView;
    /**
     * Held in a field so the connect and skip handlers created inside the Fit listener can dismiss
     * it.
     */
    Dialog nutdialog1;
    private static final String AUTH_PENDING = "auth_state_pending";
    /**
     * Request code passed to startResolutionForResult and matched in onActivityResult to recognise
     * the result of the Fit sign-in resolution.
     */
    private static final int REQUEST_OAUTH = 0x10001;
    /**
     * Set to true when a resolution is started and cleared when its result arrives, so a second
     * failure callback in the meantime only logs instead of launching another resolution.
     */
    private boolean authInProgress = false;
    /**
     * Static, so the client outlives this fragment instance and every instance sees the same one;
     * it is replaced each time it is rebuilt at start or from the connect button.
     */
    public static GoogleApiClient mGoogleApiClient = null;
    /**
     * Plain factory with no arguments; all state comes from SharedPreferences when the activity is
     * created.
     */
    public static FragmentSettings newInstance() {
        FragmentSettings fragment = new FragmentSettings();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_setings, container, false);
        mScrollView = (ObservableScrollView) v.findViewById(R.id.scrollView);
        chooselan = (CardView)v. findViewById(R.id.chooselan);
        langimg = (ImageView) v.findViewById(R.id.langimg);
        rateimg = (ImageView) v.findViewById(R.id.rateimg);
        privacyimg = (ImageView) v.findViewById(R.id.privacyimg);
        termsimg = (ImageView) v.findViewById(R.id.termsimg);
        moreimg = (ImageView) v.findViewById(R.id.moreimg);
        remimg = (ImageView) v.findViewById(R.id.remimg);


        langtv = (TextView) v.findViewById(R.id.langtv);
        timetv = (TextView) v.findViewById(R.id.timetv);
        remtv = (TextView) v.findViewById(R.id.remtv);

        rateus = (CardView) v.findViewById(R.id.rateus);
        moreapp = (CardView) v.findViewById(R.id.moreapp);
        privacy = (CardView) v.findViewById(R.id.privacy);

        switchButton = (Switch) v.findViewById(R.id.switchButton);
        gfitswitch = (Switch) v.findViewById(R.id.gfitswitch);
        muteswitch = (Switch) v.findViewById(R.id.muteswitch);
        terms = (CardView) v.findViewById(R.id.terms);



        // remtv and timetv both lead to the same time picker in onClick; the switches get their
        // listeners later, in onActivityCreated.
        chooselan.setOnClickListener(this);
        rateus.setOnClickListener(this);
        moreapp.setOnClickListener(this);
        terms.setOnClickListener(this);
        privacy.setOnClickListener(this);
        remtv.setOnClickListener(this);
        timetv.setOnClickListener(this);


        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        SharedPreferences prefs4;
        String restoredTextmute;
        // Only the presence of the "mute" key matters: the mute listener writes it when muted and
        // removes it when unmuted, whatever its value.
        prefs4 = getActivity().getSharedPreferences("Mutepref",
                Context.MODE_PRIVATE);
        restoredTextmute = prefs4.getString("mute",null);
        if(restoredTextmute!= null){
            muteswitch.setChecked(true);
            muteswitch.setTextColor(getResources().getColor(R.color.colorPrimary));//status on
            muteswitch.setText("ON ");

        }
        // In Caloriepref, "pi" equal to "0" marks the reminder as on, and "time" holds its time as
        // "H:M"; the reminder listener writes both keys together and removes both when it is
        // turned off.
        SharedPreferences prefs = getActivity().getSharedPreferences("Caloriepref",
                Context.MODE_PRIVATE);
        if(prefs!=null){
            String restoredText = prefs.getString("pi", null);

            if (restoredText != null) {
                String pi = prefs.getString("pi", null);
                // Only the value "0" turns the switch on; any other value leaves it off.
                if(pi.equals("0")){

                    // Read as written by the reminder listener, for example "7:5", which splits
                    // into hr 7 and mn 5.
                    String time = prefs.getString("time", null);
                    timetv.setText(time);
                    // The shown time is also the one a later rescheduling uses.
                    hr = Integer.valueOf(time.split(":")[0]);
                    mn = Integer.valueOf(time.split(":")[1]);

                    // No listener is attached yet, so this only updates the switch and does not
                    // schedule an alarm again.
                    switchButton.setChecked(true);
                    switchButton.setTextColor(getResources().getColor(R.color.colorPrimary));//status on
                    switchButton.setText("ON ");

                }
            }
        }
        SharedPreferences flg;
        String restoredTextgfit;
        flg = getActivity().getSharedPreferences("Gfitflag",
                Context.MODE_PRIVATE);
        // gflag "1" is written by onConnected after a successful connection, so a past successful
        // link is what rebuilds the client here.
        restoredTextgfit = flg.getString("gflag",null);
        if(restoredTextgfit!= null){
            if(restoredTextgfit.equals("1")) {
                 // With enableAutoManage the client connects on its own as the activity starts,
                 // and its outcome arrives in onConnected or onConnectionFailed.
                 mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                        .addApi(Fitness.HISTORY_API)
                        .addApi(Fitness.CONFIG_API)
                        .addScope(new Scope(Scopes.FITNESS_ACTIVITY_READ_WRITE))
                        .addScope(new Scope(Scopes.FITNESS_BODY_READ_WRITE))
                        .addConnectionCallbacks(this)
                        .enableAutoManage(getActivity(), 0, this)
                        .build();
                gfitswitch.setChecked(true);
                gfitswitch.setTextColor(getResources().getColor(R.color.colorPrimary));//status on
                gfitswitch.setText("ON ");
            }

        }
        // Restores the pending flag across recreation so a resolution already shown is not started
        // a second time.
        if (savedInstanceState != null) {
            authInProgress = savedInstanceState.getBoolean(AUTH_PENDING);
        }
        // The listeners are attached only after the saved state is restored above, so those
        // setChecked(true) calls do not reschedule the alarm, mute the streams again or show the
        // Fit dialog.
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean bChecked) {
                if (bChecked) {
                    switchButton.setTextColor(getResources().getColor(R.color.colorPrimary));//status on
                    switchButton.setText("ON ");


                    // Finds the next time hr:mn occurs. With hr 7 and mn 30 at 08:00, today's
                    // 07:30 is not after now, so a day is added and the alarm is set for tomorrow
                    // at 07:30. At 06:00 it stays today at 07:30.
                    Calendar calNow = Calendar.getInstance();
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.HOUR_OF_DAY, hr);
                    calendar.set(Calendar.MINUTE, mn);
                    calendar.set(Calendar.SECOND, 0);
                    // The comparison uses <= so a time equal to the current moment also moves to
                    // the next day.
                    if (calendar.compareTo(calNow) <= 0) {
                        calendar.add(Calendar.DATE, 1);
                    }
                    // The same explicit intent and request code 0 identify the single reminder
                    // PendingIntent, and FLAG_UPDATE_CURRENT reuses it, so scheduling again
                    // replaces the earlier alarm instead of adding a second one.
                    Intent intent1 = new Intent(getActivity(), AlarmReceiver.class);
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(), 0, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
                    AlarmManager am = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);

                    // Picks the exact-alarm call for the API level: set below 19, setExact from 19
                    // to 22, and setExactAndAllowWhileIdle from 23 so the alarm can fire while the
                    // device is idle. Each call schedules one single alarm.
                    if(Build.VERSION.SDK_INT < 23) {
                        if (Build.VERSION.SDK_INT >= 19) {
                            am.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                        } else {
                            am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                        }
                    }
                    else
                    {
                        am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);

                    }

                    // commit writes the reminder state synchronously, so the next restore sees it.
                    SharedPreferences.Editor editor = getActivity().getSharedPreferences("Caloriepref", Context.MODE_PRIVATE).edit();
                    editor.putString("pi", "0");
                    // Minutes are not zero-padded, so 7:05 is stored as "7:5". On restore it is
                    // shown in timetv and read back into hr and mn.
                    editor.putString("time", hr+":"+mn);

                    editor.commit();
                } else {

                    switchButton.setTextColor(getResources().getColor(R.color.colorPrimaryText));//status off
                    switchButton.setText("OFF ");


                        // Builds a PendingIntent matching the scheduled one (same receiver,
                        // request code 0). AlarmManager.cancel removes the alarm,
                        // pendingIntent.cancel drops the token, and removing both keys makes the
                        // next restore leave the switch off.
                        Intent myIntent = new Intent(getActivity(), AlarmReceiver.class);
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(), 0, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                        //This is the code that cancels the reminder alarm.
                        alarmManager.cancel(pendingIntent);
                        pendingIntent.cancel();
                        SharedPreferences settings = getActivity().getSharedPreferences("Caloriepref", Context.MODE_PRIVATE);
                        settings.edit().remove("pi").commit();
                        settings.edit().remove("time").commit();
                    }


            }

        });
        muteswitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean bChecked) {
                    // Mutes the notification, alarm, music, ring and system streams. From API 23
                    // adjustStreamVolume with ADJUST_MUTE and flags 0 is used, so no volume UI
                    // appears; older versions use setStreamMute.
                    if (bChecked) {
                        muteswitch.setTextColor(getResources().getColor(R.color.colorPrimary));//status on
                        muteswitch.setText("ON ");
                        AudioManager mAudioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
                        if (Build.VERSION.SDK_INT >= 23) {
                            mAudioManager.adjustStreamVolume(AudioManager.STREAM_NOTIFICATION, AudioManager.ADJUST_MUTE, 0);
                            mAudioManager.adjustStreamVolume(AudioManager.STREAM_ALARM, AudioManager.ADJUST_MUTE, 0);
                            mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, 0);
                            mAudioManager.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_MUTE, 0);
                            mAudioManager.adjustStreamVolume(AudioManager.STREAM_SYSTEM, AudioManager.ADJUST_MUTE, 0);
                        }
                        else
                        {
                            mAudioManager.setStreamMute(AudioManager.STREAM_NOTIFICATION, true);
                            mAudioManager.setStreamMute(AudioManager.STREAM_ALARM, true);
                            mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
                            mAudioManager.setStreamMute(AudioManager.STREAM_RING, true);
                            mAudioManager.setStreamMute(AudioManager.STREAM_SYSTEM, true);

                        }


                        // The stored value is only a marker; onActivityCreated checks that the key
                        // exists.
                        SharedPreferences.Editor editor = getActivity().getSharedPreferences("Mutepref", Context.MODE_PRIVATE).edit();
                        editor.putString("mute", "muted");
                        editor.commit();
                    } else {
                        muteswitch.setTextColor(getResources().getColor(R.color.colorPrimaryText));//status off
                        muteswitch.setText("OFF ");
                        // Unmutes the same five streams with the API-level split used for muting.
                        AudioManager mAudioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
                        if (Build.VERSION.SDK_INT >= 23) {
                            mAudioManager.adjustStreamVolume(AudioManager.STREAM_NOTIFICATION, AudioManager.ADJUST_UNMUTE, 0);
                            mAudioManager.adjustStreamVolume(AudioManager.STREAM_ALARM, AudioManager.ADJUST_UNMUTE, 0);
                            mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, 0);
                            mAudioManager.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_UNMUTE, 0);
                            mAudioManager.adjustStreamVolume(AudioManager.STREAM_SYSTEM, AudioManager.ADJUST_UNMUTE, 0);
                        }
                        else
                        {
                            mAudioManager.setStreamMute(AudioManager.STREAM_NOTIFICATION, false);
                            mAudioManager.setStreamMute(AudioManager.STREAM_ALARM, false);
                            mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                            mAudioManager.setStreamMute(AudioManager.STREAM_RING, false);
                            mAudioManager.setStreamMute(AudioManager.STREAM_SYSTEM, false);

                        }

                        // Removing the key makes the next restore leave the mute switch off.
                        SharedPreferences settings = getActivity().getSharedPreferences("Mutepref", Context.MODE_PRIVATE);
                        settings.edit().remove("mute").commit();

                    }
                }
        });
        gfitswitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean bChecked) {
                // Turning the switch on opens a consent dialog with two ways out: the connect
                // button builds the client, and skip leaves the app unlinked and sets the switch
                // back to off.
                if(bChecked){
                    // requestWindowFeature comes before setContentView, which Android requires for
                    // window features; the transparent background lets the layout draw its own
                    // shape.
                    nutdialog1 = new Dialog(getActivity());
                    nutdialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    nutdialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    nutdialog1.setContentView(R.layout.dialog_gfit);
                    nutdialog1.show();
                    // Not cancelable, so back presses and outside touches cannot close the dialog;
                    // one of its two buttons must be used.
                    nutdialog1.setCancelable(false);
                    Button dialogb2 = (Button) nutdialog1.findViewById(R.id.dialogb2);
                    dialogb2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            gfitswitch.setTextColor(getResources().getColor(R.color.colorPrimary));
                            gfitswitch.setText("ON ");
                            // This only builds and connects the client. Gfitflag is written later
                            // in onConnected, once the connection succeeds. A client restored at
                            // start may still be auto-managed with id 0, so it is stopped first.
                            if (mGoogleApiClient != null) {
                                mGoogleApiClient.stopAutoManage(getActivity());
                            }
                            // Building with enableAutoManage starts the connection; the switch
                            // already reads ON, and onConnectionFailed turns it back off if
                            // linking fails.
                            mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                                    .addApi(Fitness.HISTORY_API)
                                    .addApi(Fitness.CONFIG_API)
                                    .addScope(new Scope(Scopes.FITNESS_ACTIVITY_READ_WRITE))
                                    .addScope(new Scope(Scopes.FITNESS_BODY_READ_WRITE))
                                    .addConnectionCallbacks(FragmentSettings.this)
                                    .enableAutoManage(getActivity(), 0, FragmentSettings.this)
                                    .build();


                            nutdialog1.dismiss();
                        }
                    });
                    // Skip opens MainActivity and shows the failure message before dismissing the
                    // dialog.
                    TextView skip = (TextView) nutdialog1.findViewById(R.id.skip);
                    skip.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                Intent i = new Intent(getActivity(),MainActivity.class);
                                startActivity(i);
                                Toast.makeText(getActivity(), getResources().getString(R.string.confailed), Toast.LENGTH_SHORT).show();

                            nutdialog1.dismiss();
                            // No link was made, so the switch goes back to off.
                            gfitswitch.setChecked(false);
                        }
                    });
                }
                else{
                    // Turning the switch off updates the label. It also runs when skip or
                    // onConnectionFailed calls setChecked(false).
                    gfitswitch.setTextColor(getResources().getColor(R.color.colorPrimaryText));
                    gfitswitch.setText("OFF ");

                // disableFit is called only for a connected client; otherwise only the label
                // changes.
                if(mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                    PendingResult<Status> pendingResult = Fitness.ConfigApi.disableFit(mGoogleApiClient);
                    pendingResult.setResultCallback(new ResultCallback<Status>() {
                        @Override
                        public void onResult(Status status) {
                            // Stops auto-management before disconnecting so the activity lifecycle
                            // does not reconnect the client, then removes gflag so the next start
                            // does not rebuild it.
                            if (status.isSuccess()) {
                                mGoogleApiClient.stopAutoManage(getActivity());
                                mGoogleApiClient.disconnect();
                                Toast.makeText(getActivity(), getResources().getString(R.string.disconnected), Toast.LENGTH_SHORT).show();
                                SharedPreferences gfitflag = getActivity().getSharedPreferences("Gfitflag", Context.MODE_PRIVATE);
                                gfitflag.edit().remove("gflag").commit();
                            } else {
                                // On failure it opens MainActivity and shows a message; gflag is
                                // left as it was.
                                Intent i = new Intent(getActivity(), MainActivity.class);
                                startActivity(i);

                                Toast.makeText(getActivity(), getResources().getString(R.string.checkcon), Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
                }
                    }
            }

        });
        SharedPreferences pref;
        String restoredText15;
        // Maps the stored language code to a display name for langtv. An unknown code leaves the
        // layout's default text.
        pref = getActivity().getSharedPreferences("locale",
                Context.MODE_PRIVATE);
        restoredText15 = pref.getString("lang", null);
        if (restoredText15 != null) {
            if(restoredText15.equals("en")) {
                langtv.setText("English");
            }
            if(restoredText15.equals("it"))
            {
                langtv.setText("Italiano");
            }
            if(restoredText15.equals("es"))
            {
                langtv.setText("Español");
            }
            if(restoredText15.equals("nl"))
            {
                langtv.setText("Dutch");
            }
            if(restoredText15.equals("fr"))
            {
                langtv.setText("Français");
            }
            if(restoredText15.equals("ru"))
            {
                langtv.setText("русский");
            }
            if(restoredText15.equals("de"))
            {
                langtv.setText("Deutsch");
            }
            if(restoredText15.equals("pt"))
            {
                langtv.setText("português");
            }
            if(restoredText15.equals("hi"))
            {
                langtv.setText("हिंदी");
            }
        }

        // Registers the scroll view so the MaterialViewPager header reacts to this page's
        // scrolling, with no extra scroll callbacks.
        MaterialViewPagerHelper.registerScrollView(getActivity(), mScrollView, null);
        //pict change first
        Drawable icon1 = ContextCompat.getDrawable(getActivity(), R.drawable.language);
        // SRC_ATOP paints the colour only over the icon's opaque pixels, so each icon keeps its
        // shape and transparency; the same tint is used for all six icons.
        icon1.setColorFilter(Color.parseColor("#009688"), PorterDuff.Mode.SRC_ATOP);
        langimg.setImageDrawable(icon1);
        //pict change second
        icon1 =ContextCompat.getDrawable(getActivity(), R.drawable.rateus);
        icon1.setColorFilter(Color.parseColor("#009688"), PorterDuff.Mode.SRC_ATOP);
        rateimg.setImageDrawable(icon1);
        //pict change third

        icon1 = ContextCompat.getDrawable(getActivity(), R.drawable.ourapps);
        icon1.setColorFilter(Color.parseColor("#009688"), PorterDuff.Mode.SRC_ATOP);
        moreimg.setImageDrawable(icon1);
        //pict change fourth

        icon1 = ContextCompat.getDrawable(getActivity(), R.drawable.privacy);
        icon1.setColorFilter(Color.parseColor("#009688"), PorterDuff.Mode.SRC_ATOP);
        privacyimg.setImageDrawable(icon1);
        //pict change fifth

        icon1 = ContextCompat.getDrawable(getActivity(), R.drawable.terms);
        icon1.setColorFilter(Color.parseColor("#009688"), PorterDuff.Mode.SRC_ATOP);
        termsimg.setImageDrawable(icon1);
        //pict change sixth
        icon1 = ContextCompat.getDrawable(getActivity(), R.drawable.reminder);
        icon1.setColorFilter(Color.parseColor("#009688"), PorterDuff.Mode.SRC_ATOP);
        remimg.setImageDrawable(icon1);
    }
    @Override
    public void onClick(View view) {
        // Matches the clicked view by identity against the fields; the checks are separate ifs,
        // but each click matches at most one view.
        if (view == chooselan) {
            // Opens the language screen with the "flag" extra and finishes the hosting activity,
            // so going back does not return to this screen.
            Intent i = new Intent(getActivity(), Languages.class);
           i.putExtra("flag","flag");
            startActivity(i);
            getActivity().finish();

        }
        if (view == rateus) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Tries the store app first. MyStartActivity returns false when nothing handles the
            // market link, and the web page is tried next; if that also fails, nothing happens.
            intent.setData(Uri.parse("market://details?id=" + "com.quarelor.sevenminuteworkouts"));
            if (!MyStartActivity(intent)) {
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.quarelor.sevenminuteworkouts"));
                if (!MyStartActivity(intent)) {
                }
            }
        }

        if (view == moreapp) {
            Intent iintent = new Intent(Intent.ACTION_VIEW);
            // Same fallback as the rating link: the store app search first, then the web developer
            // page.
            iintent.setData(Uri.parse("market://search?q=pub:Example%20Studio"));
            if (!MyStartActivity(iintent)) {
                iintent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example%20Studio"));
                if (!MyStartActivity(iintent)) {
                }
            }
        }

        if (view == privacy) {
            // Opens the privacy page with a direct startActivity call, without the MyStartActivity
            // fallback.
            Uri uri = Uri.parse("http://www.studio.example/privacy.php");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);

        }

        if (view == terms) {
            // Opens the terms page the same way, with a direct startActivity call.
            Uri uri = Uri.parse("http://www.studio.example/terms.php");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);

        }
        if (view == remtv) {

            // The picker opens at the current clock time, not at the stored hr and mn, and uses
            // the 24-hour format.
            Calendar mcurrentTime = Calendar.getInstance();
            int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
            int minute = mcurrentTime.get(Calendar.MINUTE);
            TimePickerDialog mTimePicker;

            mTimePicker = new TimePickerDialog(getActivity(), R.style.DialogTheme, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                    // The label is not zero-padded, so 9 and 5 show as "9:5", the same format the
                    // reminder listener stores.
                    timetv.setText(selectedHour + ":" + selectedMinute);
                    hr = selectedHour;
                    mn = selectedMinute;
                    // With the reminder already on, switching it off and on again reschedules
                    // the alarm and stores the new time.
                    if (switchButton.isChecked()) {
                        switchButton.setChecked(false);
                        switchButton.setChecked(true);
                    }

                }
            }, hour, minute, true);//Yes 24 hour time
            mTimePicker.setTitle("");
            mTimePicker.show();

        }
        if (view == timetv) {

            // Same 24-hour picker as for remtv, opened at the current clock time.
            Calendar mcurrentTime = Calendar.getInstance();
            int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
            int minute = mcurrentTime.get(Calendar.MINUTE);
            TimePickerDialog mTimePicker;

            mTimePicker = new TimePickerDialog(getActivity(), R.style.DialogTheme, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                    // Same handling as the remtv picker: unpadded label, new hr and mn, and
                    // rescheduling when the reminder is on.
                    timetv.setText(selectedHour + ":" + selectedMinute);
                    hr = selectedHour;
                    mn = selectedMinute;
                    // With the reminder already on, switching it off and on again reschedules
                    // the alarm and stores the new time.
                    if (switchButton.isChecked()) {
                        switchButton.setChecked(false);
                        switchButton.setChecked(true);
                    }

                }
            }, hour, minute, true);//Yes 24 hour time
            mTimePicker.setTitle("");
            mTimePicker.show();

        }

    }


    /**
     * Returns false only when no activity can handle the intent, so callers can try a fallback
     * link.
     */
    private boolean MyStartActivity(Intent aIntent) {
        try {
            startActivity(aIntent);
            return true;
        }
        catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /**
     * Writing gflag "1" here, and not at the connect button, means only a successful connection
     * makes the next onActivityCreated rebuild the client and show the switch as on.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        SharedPreferences flag = getActivity().getSharedPreferences("Gfitflag", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = flag.edit();
        editor.putString("gflag", "1");
        editor.commit();
    }

    /**
     * Suspension only shows the failure message; the switch and gflag are left unchanged.
     */
    @Override
    public void onConnectionSuspended(int i) {
        Toast.makeText(getActivity(), getResources().getString(R.string.confailed), Toast.LENGTH_SHORT).show();

    }

    /**
     * Opens MainActivity and turns the switch off, which runs the off branch; disableFit is
     * skipped there because the client is not connected.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Toast.makeText(getActivity(), getResources().getString(R.string.confailed), Toast.LENGTH_SHORT).show();
        Intent i = new Intent(getActivity(), MainActivity.class);
        startActivity(i);
        gfitswitch.setChecked(false);

        // Starts the sign-in resolution on the activity with REQUEST_OAUTH unless one is already
        // pending; onActivityResult below handles that request code.
        if (!authInProgress) {
            try {
                authInProgress = true;
                connectionResult.startResolutionForResult(getActivity(), REQUEST_OAUTH);
            } catch (IntentSender.SendIntentException e) {

            }
        } else {
            Log.e("GoogleFit", "authInProgress");
        }
    }

    @Override
    public void onDataPoint(DataPoint dataPoint) {

    }
    /**
     * For REQUEST_OAUTH it clears authInProgress and, on RESULT_OK, reconnects the shared client
     * unless it is already connecting or connected; a successful connection then reaches
     * onConnected.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_OAUTH) {
            authInProgress = false;
            if (resultCode == Activity.RESULT_OK) {
                // Make sure the app is not already connected or attempting to connect
                if (!mGoogleApiClient.isConnecting() && !mGoogleApiClient.isConnected()) {
                    mGoogleApiClient.connect();
                    Toast.makeText(getActivity(),"a",Toast.LENGTH_SHORT).show();

                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Log.e("GoogleFit", "RESULT_CANCELED");
            }
        } else {
            // Any other request code is only logged.
            Log.e("GoogleFit", String.valueOf(requestCode));
        }
    }

}
