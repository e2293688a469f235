// Stand-in for the unserved Google Fit DataPoint: a time interval and one value per field of the
// source's data type.
package com.google.android.gms.fitness.data;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public class DataPoint {
    private final DataType dataType;
    private final Value[] values;
    private long startMillis, endMillis;

    private DataPoint(DataType dataType) {
        this.dataType = dataType;
        values = new Value[dataType.fields.length];
        for (int i = 0; i < values.length; i++) values[i] = new Value();
    }

    public static DataPoint create(DataSource source) {
        return new DataPoint(source.dataType);
    }

    public DataPoint setTimeInterval(long start, long end, TimeUnit unit) {
        startMillis = unit.toMillis(start);
        endMillis = unit.toMillis(end);
        return this;
    }

    public Value getValue(Field field) {
        return values[Arrays.asList(dataType.fields).indexOf(field)];
    }

    // Ints are kept as floats: each Value holds a float.
    public DataPoint setIntValues(int... ints) {
        for (int i = 0; i < ints.length; i++) values[i].setFloat(ints[i]);
        return this;
    }

    public DataPoint setFloatValues(float... floats) {
        for (int i = 0; i < floats.length; i++) values[i].setFloat(floats[i]);
        return this;
    }
}
