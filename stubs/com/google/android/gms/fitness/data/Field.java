// Stand-in for the unserved Google Fit Field: one value of a data type.
package com.google.android.gms.fitness.data;

public class Field {
    public static final Field FIELD_CALORIES = new Field();
    public static final Field FIELD_WEIGHT = new Field();
}
