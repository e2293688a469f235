// Stand-in for the unserved Google Fit DataSet: the points from one data source.
package com.google.android.gms.fitness.data;

import java.util.ArrayList;
import java.util.List;

public class DataSet {
    private final DataSource source;
    private final List<DataPoint> points = new ArrayList<>();

    private DataSet(DataSource source) {
        this.source = source;
    }

    public static DataSet create(DataSource source) {
        return new DataSet(source);
    }

    public DataPoint createDataPoint() {
        return DataPoint.create(source);
    }

    public void add(DataPoint point) {
        points.add(point);
    }

    // Read by tests of what was inserted into the stand-in history.
    public List<DataPoint> getDataPoints() {
        return points;
    }
}
