// Stand-in for the unserved SegmentedBarView library's Segment: a coloured range with a description.
package mobi.gspd.segmentedbarview;

public class Segment {
    final float min, max;
    final String text;
    final int color;

    public Segment(float min, float max, String text, int color) {
        this.min = min;
        this.max = max;
        this.text = text;
        this.color = color;
    }
}
