/*
 * Binds workout history entries to cards in a RecyclerView. The date and duration for each row
 * come from parallel arrays indexed by position, and the row count is supplied by the caller.
 * Tapping a card calls onItemClick with that row's position on the hosting activity. That activity
 * must therefore be a WorkoutHistoryList. Each bind also replays a scale-up animation on the row
 * view.
 */
package com.quarelor.sevenminuteworkouts;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

public class Whistadapter extends RecyclerView.Adapter<Whistadapter.ViewHolder> implements View.OnClickListener {
    public static int selected_position = 0;
    private LayoutInflater inflater=null;
    private String[]    duration;
    private String[]    rating;
    private String[]       date;
    private Activity activity;

    int listsize;
    /**
     * Argument order is date, duration, then rating. listlength must not exceed the date or
     * duration array length, because binding indexes both by position.
     */
    public Whistadapter(Activity a, String[] datedb,String[] durationdb, String[] ratingdb,  int listlength) {
        activity = a;
        listsize=listlength;
        duration =durationdb;
        rating =ratingdb;
        date =datedb;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getItemCount() {
        return listsize;
    }

    @Override
    public void onClick(View v) {

    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public CardView cardviw;
        public TextView dateview;
        public TextView timeview;

        public ViewHolder(View vi) {
            super(vi);
            cardviw = (CardView) vi.findViewById(R.id.duracard);
            dateview = (TextView) vi.findViewById(R.id.date);
            timeview = (TextView) vi.findViewById(R.id.duration);
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.whistrow, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.cardviw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The cast requires the activity passed to the constructor to be a
                // WorkoutHistoryList. The final position captured at bind time is the index
                // reported.
                WorkoutHistoryList sct = (WorkoutHistoryList) activity;
                sct.onItemClick(position);

            }
        });

        // The view with id duration shows the duration string for this row.
        holder.timeview.setText(duration[position]);

        holder.dateview.setText(date[position]);

        setFadeAnimation(holder.itemView);
    }
    private void setFadeAnimation(View view) {
        // Each bound row grows from nothing to full size about its centre over 600 ms, replayed
        // whenever a row is rebound.
        ScaleAnimation anim = new ScaleAnimation(
                0.0f, 1.0f, 0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        );
        anim.setDuration(600);
        view.startAnimation(anim);
    }
}
