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

/**
 * Adapter for the workout rows; each row shows one exercise name with its image.
 */
public class CreateWorkoutAdapter extends RecyclerView.Adapter<CreateWorkoutAdapter.ViewHolder> implements View.OnClickListener{
    private Activity activity;
    private LayoutInflater inflater=null;
        int[] imageurl;
    private String[] exercisename;
    int length;
    // Provide a suitable constructor (depends on the kind of dataset)
    public CreateWorkoutAdapter(Activity context, String[] enme, int[] imgurl, int ln) {
        activity = context;
        imageurl=imgurl;
        exercisename=enme;
        length=ln;
        inflater = ( LayoutInflater )activity.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getItemCount(){
        return length;
    }

    @Override
    public long getItemId(int position) {
        // Item ids are just positions, so they change if the list order changes.
        return position;
    }

    @Override
    public void onClick(View v) {


                   }
    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class ViewHolder extends RecyclerView.ViewHolder {
         public TextView enme;
        public CardView cv;
        public ImageView cardviw;
        public ImageView img;
        public TextView exdesc;
        public ViewHolder(View vi) {
            super(vi);
            enme = (TextView) vi.findViewById(R.id.exercisename);
            cv=(CardView)vi.findViewById(R.id.cv);
            img=(ImageView)vi.findViewById(R.id.img);
        }
    }



    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                                   int viewType) {
        // create a new view

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.createworkout_row, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
          // The leading spaces indent the name from the row edge.
          holder.enme.setText("   "+exercisename[position]);
        // imageurl holds drawable resource ids, not URLs.
        holder.img.setImageResource(imageurl[position]);
     }
}
