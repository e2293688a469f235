// Stand-in for the unserved EazeGraph library's BarModel: one bar's value and colour.
package org.eazegraph.lib.models;

public class BarModel {
    private final float value;
    private final int color;

    public BarModel(float value, int color) {
        this.value = value;
        this.color = color;
    }

    public float getValue() {
        return value;
    }

    public int getColor() {
        return color;
    }
}
