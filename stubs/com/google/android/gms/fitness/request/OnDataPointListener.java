// Stand-in for the unserved Google Fit OnDataPointListener (the stand-in never delivers live points).
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataPoint;

public interface OnDataPointListener {
    void onDataPoint(DataPoint dataPoint);
}
