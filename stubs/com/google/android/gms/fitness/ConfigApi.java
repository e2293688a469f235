// Stand-in for the unserved Google Fit Config API: unlinking succeeds through a connected client.
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class ConfigApi {

    public PendingResult<Status> disableFit(GoogleApiClient client) {
        return new PendingResult<>(new Status(client.isConnected()));
    }
}
