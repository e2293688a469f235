// Stand-in for the unserved Google Mobile Ads AdRequest: a plain request; no ad is ever served.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
