// Stand-in for the unserved Google Fit entry point: the APIs the app builds its client with and calls.
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.Api;

public class Fitness {
    public static final Api HISTORY_API = new Api();
    public static final Api CONFIG_API = new Api();
    public static final HistoryApi HistoryApi = new HistoryApi();
    public static final ConfigApi ConfigApi = new ConfigApi();
}
