/*
 * Binds one card per exercise, showing its numbered name, instruction text and image, and routes
 * taps back to the owning FragmentInstructions. The arrays passed in are indexed by adapter
 * position. The play icon and the card both open the video for that position.
 */
package com.quarelor.sevenminuteworkouts;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class InstructionsAdapter extends RecyclerView.Adapter<InstructionsAdapter.ViewHolder> implements View.OnClickListener {
    private Activity activity;
    private String[] exercisename, exinstructions;
    int[] imageurl;
    FragmentInstructions f;
    private LayoutInflater inflater = null;

    public InstructionsAdapter(Activity act, int[] videourl, int[] imgurl, String[] enme, String[] exinst, FragmentInstructions fr) {
        activity = act;
        exercisename = enme;
        imageurl = imgurl;
        f = fr;
        exinstructions = exinst;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getItemCount() {
        // The count is fixed at twelve, so each array given to the constructor must hold at least
        // twelve entries, or binding throws.
        return 12;
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public InstructionsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.instruvtions_row, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Both listeners capture the position given at bind time and pass it to onItemClickdist.
        // notifyItemChanged then rebinds just that row.
        holder.cardviw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                f.onItemClickdist(position);
                notifyItemChanged(position);
            }
        });

        holder.cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                f.onItemClickdist(position);
                notifyItemChanged(position);
            }
        });


        // Positions are zero-based, so the third row reads 3/12 followed by its name.
        holder.enme.setText((position + 1) + "/12 . " + exercisename[position]);
        holder.exdesc.setText(exinstructions[position]);
        holder.img.setImageResource(imageurl[position]);

    }

    @Override
    public void onClick(View view) {
    }


    /**
     * Holds one row's views. The play icon is kept in cardviw and the card itself in cv, and
     * onBindViewHolder gives both the same tap listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView enme, exdesc;
        public ImageView img, cardviw;
        public CardView cv;

        public ViewHolder(View vi) {
            super(vi);

            this.enme = (TextView) vi.findViewById(R.id.exercisename);
            this.exdesc = (TextView) vi.findViewById(R.id.exdesc);
            this.cardviw = (ImageView) vi.findViewById(R.id.play);
            this.cv = (CardView) vi.findViewById(R.id.cv);
            this.img = (ImageView) vi.findViewById(R.id.imgurl);

        }
    }

}
