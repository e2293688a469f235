package com.quarelor.sevenminuteworkouts;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.Locale;

/**
 * Launcher. Shows the languages to choose from and stores the chosen code in the "locale"
 * preferences under "lang". On a normal start with a code already stored it applies it and opens
 * MainActivity at once; started from the settings (extra "flag") it always shows the choice.
 */
public class Languages extends AppCompatActivity {
    // Same codes and labels as FragmentSettings shows, index for index.
    String[] codes = {"en", "it", "es", "nl", "fr", "ru", "de", "pt", "hi"};
    String[] names = {"English", "Italiano", "Español", "Dutch", "Français", "русский", "Deutsch", "português", "हिंदी"};
    String flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flag = getIntent().getStringExtra("flag");
        SharedPreferences pref = getSharedPreferences("locale", MODE_PRIVATE);
        String restoredText = pref.getString("lang", null);
        if (flag == null && restoredText != null) {
            openMain(restoredText);
            return;
        }
        setContentView(R.layout.activity_languages);
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>" + getResources().getString(R.string.chooselanguage) + "</font>"));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#009688")));
        getSupportActionBar().setElevation(3);
        // Only the settings path has a screen to go back to.
        getSupportActionBar().setDisplayHomeAsUpEnabled(flag != null);

        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                SharedPreferences.Editor editor = getSharedPreferences("locale", MODE_PRIVATE).edit();
                editor.putString("lang", codes[i]);
                editor.commit();
                openMain(codes[i]);
            }
        });
    }

    // Applies the language to the app's resources, then opens MainActivity in it.
    private void openMain(String lang) {
        Configuration config = new Configuration(getResources().getConfiguration());
        config.locale = new Locale(lang);
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        // FragmentSettings finished MainActivity before opening this screen, so go back to it.
        if (flag != null) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
