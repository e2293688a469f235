// Stand-in for the unserved Google Fit History API: inserted data sets are kept in memory, in
// HistoryApi.history, and nothing leaves the machine.
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.DataSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HistoryApi {
    public static final List<DataSet> history = Collections.synchronizedList(new ArrayList<DataSet>());

    // Kept, with success, only through a connected client.
    public PendingResult<Status> insertData(GoogleApiClient client, DataSet dataSet) {
        boolean connected = client.isConnected();
        if (connected) history.add(dataSet);
        return new PendingResult<>(new Status(connected));
    }
}
