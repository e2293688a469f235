/*
 * Adapts two parallel string arrays, dates and weights, into RecyclerView rows. Each row is
 * inflated from weighthistrow and shows the pair at the same index. The item count comes from the
 * length passed in rather than from the arrays. Every bind replays a scale-up animation on the
 * row. Row and adapter click handlers are empty, so the list is display-only.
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

public class Weghthistadapter extends RecyclerView.Adapter<Weghthistadapter.ViewHolder> implements View.OnClickListener {

    private LayoutInflater inflater=null;
    private String[]    weightvalue;
    private String[]    datevalue;
    private Activity activity;

    /**
     * Number of rows reported to RecyclerView. It must not exceed either array's length, because
     * binding indexes both arrays by position.
     */
    int listsize;
    /**
     * The arrays are kept as given. The date array comes first, then the weight array, and the
     * indexes must line up so each date matches its weight.
     */
    public Weghthistadapter(Activity a,String[] datedb, String[] weightdb, int listlength) {
        activity = a;
        listsize=listlength;
        weightvalue =weightdb;
        datevalue =datedb;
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
        // The id is just the position, so ids shift whenever the data order changes.
        return position;
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        public CardView cardviw;
        public TextView dateview;
        public TextView weightview;

        public ViewHolder(View vi) {
            super(vi);
            cardviw = (CardView) vi.findViewById(R.id.duracard);
            dateview = (TextView) vi.findViewById(R.id.date);
            weightview = (TextView) vi.findViewById(R.id.weight);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.weighthistrow, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.cardviw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        holder.weightview.setText(weightvalue[position]);
        holder.dateview.setText(datevalue[position]);
        // The animation runs on every bind, so recycled rows animate again as they scroll back
        // into view.
        setFadeAnimation(holder.itemView);
    }
    private void setFadeAnimation(View view) {
        // Scales from 0 to full size on both axes around the view's centre (0.5, 0.5 relative to
        // itself) over 600 ms.
        ScaleAnimation anim = new ScaleAnimation(
                0.0f, 1.0f, 0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        );
        anim.setDuration(600);
        view.startAnimation(anim);
    }
}
