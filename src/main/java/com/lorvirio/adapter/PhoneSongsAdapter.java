/*
 * Shows a list of song names in a RecyclerView, each row with a check button that marks it as the
 * chosen tone and a play button that toggles preview playback. The adapter keeps the index of the
 * picked row in pickedSong, and each bind compares its position against it to choose the checked
 * or unchecked drawable. Clicks go to the owning TonePickerActivity, which stores the tone path
 * and reports whether playback started. The adapter then refreshes only the affected rows, and
 * songFinished lets the activity ask for a row to be rebound.
 */
package com.lorvirio.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvirio.R;
import com.lorvirio.activity.TonePickerActivity;
import com.lorvirio.helpers.GlideApp;

import java.util.ArrayList;

public class PhoneSongsAdapter extends RecyclerView.Adapter<PhoneSongsAdapter.ViewHolder> {

    /**
     * Song names in row order; the caller's list is stored as given, not copied, so later changes
     * to it appear only after a notify call.
     */
    private ArrayList<String> arraySongs;
    private Context mContext;
    /**
     * Position of the selected song, compared against each bound position; a value outside
     * 0..size-1 leaves every row unchecked.
     */
    private int pickedSong;
    private TonePickerActivity tonePickerActivity;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout mConstraintLayout;

        private ViewHolder(ConstraintLayout v) {
            super(v);
            mConstraintLayout = v;
        }
    }

    /**
     * Rebinds every row, because the previously checked position is not tracked separately here.
     */
    public void setPickedSong(int pickedSong) {
        this.pickedSong = pickedSong;
        notifyDataSetChanged();
    }

    public PhoneSongsAdapter(Context context, ArrayList<String> myDataset, int pickedSong, TonePickerActivity activity) {
        arraySongs = myDataset;
        this.mContext = context;
        this.pickedSong = pickedSong;
        this.tonePickerActivity = activity;
    }

    @Override
    public PhoneSongsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                           int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself; the
        // layout root must be a ConstraintLayout or the cast throws.
        ConstraintLayout v = (ConstraintLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.song_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int currentPosition) {

        TextView songsTextView = holder.mConstraintLayout.findViewById(R.id.songTextView);
        songsTextView.setText(arraySongs.get(currentPosition));

        final ImageView checkBtn = holder.mConstraintLayout.findViewById(R.id.songCheckBtn);
        final ImageView playBtn = holder.mConstraintLayout.findViewById(R.id.songPlayBtn);
        try {
            // Views are looked up on each bind, and the null checks let a layout without these
            // buttons still show its text.
            if (checkBtn != null) {
                if (pickedSong == currentPosition) {
                    GlideApp.with(mContext)
                            .load(R.drawable.btn_check)
                            .into(checkBtn);
                } else {
                    GlideApp.with(mContext)
                            .load(R.drawable.btn_uncheck)
                            .into(checkBtn);
                }
                checkBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicking the row that is already picked does nothing. Otherwise the old
                        // index is saved before it is overwritten so both rows get rebound: with 2
                        // picked, a click on 5 refreshes rows 5 and 2.
                        if (pickedSong != currentPosition){
                            int fromPicked = pickedSong;
                            // Marks the selection as coming from this phone list before the
                            // activity resolves the path by index.
                            tonePickerActivity.appOrPhone = true;
                            tonePickerActivity.setTonePath(currentPosition);
                            pickedSong = currentPosition;
                            notifyItemChanged(pickedSong);
                            notifyItemChanged(fromPicked);
                        }
                    }
                });
            }

            if (playBtn != null) {
                GlideApp.with(mContext)
                        .load(R.drawable.btn_play)
                        .into(playBtn);
                playBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The activity's return value picks the icon: true shows stop, false shows
                        // play.
                        if (tonePickerActivity.phoneSongClicked(currentPosition)){
                            GlideApp.with(mContext)
                                    .load(R.drawable.btn_stop)
                                    .into(playBtn);
                        } else {
                            GlideApp.with(mContext)
                                    .load(R.drawable.btn_play)
                                    .into(playBtn);
                        }
                    }
                });
            }
        } catch (Exception | OutOfMemoryError e) {}
    }

    /**
     * Rebinding the row reloads btn_play, which resets the icon once playback at pos has ended.
     */
    public void songFinished(int pos){
        notifyItemChanged(pos);
    }

    @Override
    public int getItemCount() {
        return arraySongs.size();
    }
}
