/*
 * Turns sideways drags on RecyclerView rows into swipe-to-dismiss gestures. Both RecyclerView
 * callbacks pass every event to handle. On a down press it records the row and the starting point.
 * On moves it decides whether the gesture is a swipe and slides the row. On lift or cancel it
 * either dismisses the row or animates it back. The fields hold one gesture's state from a down
 * press to the next up or cancel. The SwipeListener vetoes directions per position and is told the
 * dismissed position once the slide-out animation ends.
 */
package com.quarelor.sevenminuteworkouts;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Lets the rows of a RecyclerView be swiped sideways. A row dragged past half its width, or flung,
 * in a direction its SwipeListener allows slides out and its position is reported; otherwise it
 * slides back.
 */
public class SwipeableRecyclerViewTouchListener implements RecyclerView.OnItemTouchListener {

    /**
     * The two dismiss callbacks receive a one-element array holding the adapter position of the
     * dismissed row.
     */
    public interface SwipeListener {
        boolean canSwipeLeft(int position);

        boolean canSwipeRight(int position);

        void onDismissedBySwipeLeft(RecyclerView recyclerView, int[] reverseSortedPositions);

        void onDismissedBySwipeRight(RecyclerView recyclerView, int[] reverseSortedPositions);
    }

    private RecyclerView recyclerView;
    private SwipeListener listener;
    /**
     * The touch slop is how many pixels a drag must pass before it can count as a swipe. The fling
     * minimum is in pixels per second. Both are scaled for the screen.
     */
    private int slop, minFling;
    private View row;
    private int position;
    private float downX, downY;
    private boolean swiping;
    /**
     * Non-null only between a down press on a row and the matching up or cancel, so moves and
     * lifts with no row under the first touch are ignored.
     */
    private VelocityTracker tracker;

    public SwipeableRecyclerViewTouchListener(RecyclerView recyclerView, SwipeListener listener) {
        this.recyclerView = recyclerView;
        this.listener = listener;
        ViewConfiguration vc = ViewConfiguration.get(recyclerView.getContext());
        slop = vc.getScaledTouchSlop();
        minFling = vc.getScaledMinimumFlingVelocity();
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        return handle(e);
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        handle(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private boolean allowed(float dx) {
        // A positive dx, meaning the finger moved right, asks canSwipeRight; zero or negative asks
        // canSwipeLeft.
        return dx > 0 ? listener.canSwipeRight(position) : listener.canSwipeLeft(position);
    }

    // Returns true while a row is being swiped, so the RecyclerView hands this listener the rest
    // of the gesture instead of scrolling.
    private boolean handle(MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                swiping = false;
                row = recyclerView.findChildViewUnder(e.getX(), e.getY());
                position = row == null ? RecyclerView.NO_POSITION : recyclerView.getChildAdapterPosition(row);
                if (position != RecyclerView.NO_POSITION) {
                    downX = e.getX();
                    downY = e.getY();
                    tracker = VelocityTracker.obtain();
                    tracker.addMovement(e);
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (tracker == null) {
                    return false;
                }
                tracker.addMovement(e);
                float dx = e.getX() - downX;
                // A swipe starts only once the finger has passed the slop, moved more sideways
                // than vertically, and gone in an allowed direction. Once started, it stays on
                // until lift or cancel.
                if (!swiping && Math.abs(dx) > slop && Math.abs(dx) > Math.abs(e.getY() - downY) && allowed(dx)) {
                    swiping = true;
                }
                if (swiping) {
                    // If the finger crosses back past its start into a forbidden direction, the
                    // row is held at 0 instead of following.
                    row.setTranslationX(allowed(dx) ? dx : 0);
                }
                return swiping;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (tracker == null) {
                    return false;
                }
                tracker.addMovement(e);
                // The velocity is in pixels per second. The tracker is then recycled and nulled,
                // so the next gesture needs a fresh down press.
                tracker.computeCurrentVelocity(1000);
                float vx = tracker.getXVelocity();
                float vy = tracker.getYVelocity();
                tracker.recycle();
                tracker = null;
                if (swiping) {
                    swiping = false;
                    float dxUp = e.getX() - downX;
                    // Example: a 1080 px row counts as far once dragged more than 540 px. A fling
                    // needs speed above the minimum, mostly horizontal, and in the drag's
                    // direction, which is when vx times dxUp is positive.
                    boolean far = Math.abs(dxUp) > row.getWidth() / 2;
                    boolean fling = Math.abs(vx) > minFling && Math.abs(vx) > Math.abs(vy) && vx * dxUp > 0;
                    // A cancel always slides the row back, even when it was past half its width.
                    if (e.getActionMasked() == MotionEvent.ACTION_UP && allowed(dxUp) && (far || fling)) {
                        dismiss(row, position, dxUp > 0);
                    } else {
                        row.animate().translationX(0).setDuration(200);
                    }
                }
                return false;
        }
        return swiping;
    }

    private void dismiss(final View v, final int pos, final boolean right) {
        // The row slides its full width over 200 ms, and only then is the listener told of the
        // single position.
        v.animate().translationX(right ? v.getWidth() : -v.getWidth()).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                int[] positions = {pos};
                if (right) {
                    listener.onDismissedBySwipeRight(recyclerView, positions);
                } else {
                    listener.onDismissedBySwipeLeft(recyclerView, positions);
                }
                // The view may be reused for another row.
                v.setTranslationX(0);
            }
        });
    }
}
