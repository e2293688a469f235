// Stand-in for the unserved EazeGraph library's ValueLineSeries: a coloured line of points.
package org.eazegraph.lib.models;

import java.util.ArrayList;
import java.util.List;

public class ValueLineSeries {
    private final List<ValueLinePoint> points = new ArrayList<>();
    private int color;

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void addPoint(ValueLinePoint point) {
        points.add(point);
    }

    public List<ValueLinePoint> getPoints() {
        return points;
    }
}
