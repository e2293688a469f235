// Stand-in for the unserved Google Fit Value: one field's value in a data point.
package com.google.android.gms.fitness.data;

public class Value {
    private float value;

    public void setFloat(float value) {
        this.value = value;
    }

    // Read by tests of what was inserted into the stand-in history.
    public float asFloat() {
        return value;
    }
}
