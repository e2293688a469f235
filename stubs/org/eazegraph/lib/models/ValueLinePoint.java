// Stand-in for the unserved EazeGraph library's ValueLinePoint: a labelled value on a line.
package org.eazegraph.lib.models;

public class ValueLinePoint {
    private final String legend;
    private final float value;

    public ValueLinePoint(String legend, float value) {
        this.legend = legend;
        this.value = value;
    }

    public String getLegend() {
        return legend;
    }

    public float getValue() {
        return value;
    }
}
