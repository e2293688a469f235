// Stand-in for the unserved Google Play services Api: names a service a client is built with.
package com.google.android.gms.common.api;

public class Api {
}
