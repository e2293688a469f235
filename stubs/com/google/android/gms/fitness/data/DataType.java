// Stand-in for the unserved Google Fit DataType: the fields each kind of data point holds.
package com.google.android.gms.fitness.data;

public class DataType {
    public static final DataType TYPE_CALORIES_EXPENDED = new DataType(Field.FIELD_CALORIES);
    public static final DataType TYPE_WEIGHT = new DataType(Field.FIELD_WEIGHT);

    final Field[] fields;

    private DataType(Field... fields) {
        this.fields = fields;
    }
}
