/*
 * Shows the food-advice screen with a styled action bar and loads a native ad. The ad's card is
 * made visible only once an ad has loaded.
 */
package com.quarelor.sevenminuteworkouts;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

public class FoodToEat extends AppCompatActivity {
    CardView adfoodcv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_to_eat);
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>" + getResources().getString(R.string.foodtoeat) + "</font>"));   //title of the action bar
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#009688")));        //setting background
        getSupportActionBar().setElevation(3);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        adfoodcv        =(CardView)findViewById(R.id.adfood);
        // Any exception while finding or loading the ad view is swallowed, so the screen still
        // opens without the ad.
        try {
            NativeExpressAdView adView = (NativeExpressAdView) findViewById(R.id.adViewfood);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // If no ad ever loads, the card keeps whatever visibility the layout gives it.
                    adfoodcv.setVisibility(View.VISIBLE);
                }
            });
            AdRequest request = new AdRequest.Builder().build();
            adView.loadAd(request);
        }catch (Exception e){

        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
