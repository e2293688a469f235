// Stand-in for the unserved Google Play services Scope: a permission a client asks for (the stand-in
// client grants every scope).
package com.google.android.gms.common.api;

public class Scope {

    public Scope(String uri) {
    }
}
