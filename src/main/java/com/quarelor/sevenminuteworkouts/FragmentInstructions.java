/*
 * Lists the twelve exercises in a RecyclerView and plays an exercise's demo clip in a popup when
 * its row is tapped. onCreateView builds the list, and onActivityCreated hands InstructionsAdapter
 * the names and instructions from resources plus this fragment's image and clip arrays. The
 * fragment also passes itself to the adapter, so a row tap calls onItemClickdist with that row's
 * position. The clip is set up on a background thread and starts once the player is prepared. The
 * last opened video view is kept so onDestroy can release it.
 */
package com.quarelor.sevenminuteworkouts;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import com.github.florent37.materialviewpager.header.MaterialViewPagerHeaderDecorator;
import com.yqritc.scalablevideoview.ScalableVideoView;

public class FragmentInstructions extends Fragment {
    RecyclerView list;
    String[] exercisename, exinstructions;

    /**
     * Clip and image ids follow the same order as the resource name and instruction arrays, so one
     * position selects the same exercise in all four. Each holds twelve entries to match the
     * adapter's fixed count.
     */
    int[] videourl = {R.raw.jumpingjacks, R.raw.wallsitting, R.raw.pushups, R.raw.crunches, R.raw.chairup, R.raw.squats, R.raw.chaidips, R.raw.plank, R.raw.kneerunning, R.raw.lunges, R.raw.burpee, R.raw.sideplank};
    int[] imgurl = {R.drawable.jumpingimg, R.drawable.wallsittingimg, R.drawable.pushimg, R.drawable.crunchesimg, R.drawable.stepupimg, R.drawable.squatimg, R.drawable.chairdipimg, R.drawable.plankimg, R.drawable.kneerunningimg, R.drawable.lungesimg, R.drawable.burpeeimg, R.drawable.sideplankimg};
    ScalableVideoView mVideoView;
    InstructionsAdapter adapter;

    public static FragmentInstructions newInstance() {
        FragmentInstructions fragment = new FragmentInstructions();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_instructions, container, false);
        list = (RecyclerView) v.findViewById(R.id.recyclerView);

        list.setHasFixedSize(true);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());

        list.setLayoutManager(llm);
        list.addItemDecoration(new MaterialViewPagerHeaderDecorator());
        list.setHasFixedSize(true);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle bn) {
        super.onActivityCreated(bn);

        exercisename = getResources().getStringArray(R.array.sevenminutes);
        exinstructions = getResources().getStringArray(R.array.allworkouts);
        adapter = new InstructionsAdapter(getActivity(), videourl, imgurl, exercisename, exinstructions, this);
        list.setAdapter(adapter);

    }

    /**
     * Each call builds a new dialog with its own video view. position indexes videourl and comes
     * from the tapped row.
     */
    public void onItemClickdist(final int position) {

        final Dialog act = new Dialog(getActivity());
        act.requestWindowFeature(Window.FEATURE_NO_TITLE);
        act.setContentView(R.layout.playvideo);

        // The thread keeps to this dialog's own view, as a quick second tap replaces mVideoView.
        final ScalableVideoView videoView = mVideoView = (ScalableVideoView) act.findViewById(R.id.video_view);
        act.show();

        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    // Any failure while loading or preparing is caught below and only logged,
                    // which leaves the dialog showing with no playback.
                    videoView.setRawData(videourl[position]);
                    videoView.setVolume(0, 0);
                    videoView.setLooping(true);

                    videoView.prepare(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            // The view is shown and started only when the prepared clip reports a
                            // positive length. Otherwise a short toast appears and the view is
                            // reset.
                            if (mp.getDuration() > 0) {

                                videoView.setVisibility(View.VISIBLE);
                                videoView.start();
                            } else {
                                Toast.makeText(getActivity(),"ss",Toast.LENGTH_SHORT).show();
                                videoView.reset();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });
        th.start();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the last opened video's player when the screen goes, as on rotation.
        try {
            // If no video was ever opened, mVideoView is still null, and the resulting exception
            // is swallowed by the empty catch.
            mVideoView.release();
        } catch (Exception e) {
        }
    }
}
