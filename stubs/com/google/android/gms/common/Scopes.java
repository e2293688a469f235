// Stand-in for the unserved Google Play services Scopes: the Fit scopes the app asks for.
package com.google.android.gms.common;

public class Scopes {
    public static final String FITNESS_ACTIVITY_READ_WRITE = "https://www.googleapis.com/auth/fitness.activity.write";
    public static final String FITNESS_BODY_READ_WRITE = "https://www.googleapis.com/auth/fitness.body.write";
}
