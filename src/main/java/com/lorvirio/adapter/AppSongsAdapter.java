/*
 * Lists the built-in tones by title and lets the user preview one or choose it as the alarm tone.
 * Each row's lock state and "new" badge come from the "LOCK" preferences, keyed by position, and
 * locked rows hide their title and controls. Choosing a tone clears TonePickerActivity's
 * appOrPhone and calls setTonePath. The play button's icon follows the result of appSongClicked.
 * pickedSong is shared by all rows and is changed by the check button and by setPickedSong;
 * notifyItemChanged then redraws only the rows whose check icon changes.
 */
package com.lorvirio.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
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

public class AppSongsAdapter extends RecyclerView.Adapter<AppSongsAdapter.ViewHolder> {
    private ArrayList<String> arraySongs;
    private Context mContext;
    /**
     * Position of the chosen tone; only the row with this index shows the checked icon.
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

    public AppSongsAdapter(Context context, ArrayList<String> songTitles, int pickedSongPosition, TonePickerActivity mActivity) {
        mContext = context;
        arraySongs = songTitles;
        pickedSong = pickedSongPosition;
        tonePickerActivity = mActivity;
    }

    /**
     * Uses notifyDataSetChanged, so every visible row rebinds and both the old and the new check
     * icons update.
     */
    public void setPickedSong(int currentSongPlaying){
        pickedSong = currentSongPlaying;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public AppSongsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ConstraintLayout v = (ConstraintLayout) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.song_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int currentPosition) {
        TextView songTextView = holder.mConstraintLayout.findViewById(R.id.songTextView);
        songTextView.setText(arraySongs.get(currentPosition));
        final ImageView presentImg = holder.mConstraintLayout.findViewById(R.id.presentImg);
        ImageView imageViewLocked = holder.mConstraintLayout.findViewById(R.id.isLockedImg);
        final ImageView imageViewChecked = holder.mConstraintLayout.findViewById(R.id.songCheckBtn);
        final ImageView songPlayBtn = holder.mConstraintLayout.findViewById(R.id.songPlayBtn);
        final SharedPreferences sharedPreferences = mContext.getSharedPreferences("LOCK", Context.MODE_PRIVATE);
        final SharedPreferences.Editor lockEditor = sharedPreferences.edit();
        // A row counts as locked unless "song_<position>" is stored as false, because a missing
        // key defaults to true.
        boolean isLocked = sharedPreferences.getBoolean("song_" + currentPosition, true);
        // Any exception or OutOfMemoryError during binding is swallowed silently, which can leave
        // the row partly updated.
        try {
            if (isLocked) {
                if (imageViewLocked != null) {
                    imageViewLocked.setVisibility(View.VISIBLE);
                }
                if (presentImg != null) {
                    presentImg.setVisibility(View.INVISIBLE);
                }
                if (imageViewChecked != null) {
                    imageViewChecked.setVisibility(View.GONE);
                }
                if (songPlayBtn != null) {
                    songPlayBtn.setVisibility(View.GONE);
                }
                if (songTextView != null) {
                    // INVISIBLE keeps the title's space in the layout, while GONE removes the
                    // check and play buttons entirely.
                    songTextView.setVisibility(View.INVISIBLE);
                }
            } else {
                if (songTextView != null) {
                    songTextView.setVisibility(View.VISIBLE);
                }
                if (imageViewLocked != null) {
                    imageViewLocked.setVisibility(View.GONE);
                }
                // Read once per bind and captured by both listeners, so after a click clears the
                // stored flag the badge stays visible until the row binds again.
                final boolean present = sharedPreferences.getBoolean("song_" + currentPosition + "_present", false);
                if (presentImg != null) {
                    if (present) {
                        presentImg.setVisibility(View.VISIBLE);
                    } else {
                        presentImg.setVisibility(View.INVISIBLE);
                    }
                }
                if (imageViewChecked != null) {
                    imageViewChecked.setVisibility(View.VISIBLE);
                    if (pickedSong == currentPosition) {
                        GlideApp.with(mContext).load(R.drawable.btn_check).into(imageViewChecked);
                    } else {
                        GlideApp.with(mContext).load(R.drawable.btn_uncheck).into(imageViewChecked);
                    }
                    imageViewChecked.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The badge flag is cleared on every tap, even on the row that is
                            // already chosen.
                            if (present){
                                lockEditor.putBoolean("song_" + currentPosition + "_present", false);
                                lockEditor.apply();
                            }
                            // Tapping the already chosen row does nothing further; otherwise
                            // appOrPhone is cleared before setTonePath is called with this
                            // position.
                            if (pickedSong != currentPosition) {
                                int previousPickedSong = pickedSong;
                                tonePickerActivity.appOrPhone = false;
                                tonePickerActivity.setTonePath(currentPosition);
                                pickedSong = currentPosition;
                                // previousPickedSong is saved before pickedSong is overwritten, so
                                // both the new row and the old row can be rebound and only one
                                // check icon stays shown.
                                notifyItemChanged(pickedSong);
                                notifyItemChanged(previousPickedSong);
                            }
                        }
                    });
                }
                if (songPlayBtn != null) {
                    songPlayBtn.setVisibility(View.VISIBLE);
                    GlideApp.with(mContext).load(R.drawable.btn_play).into(songPlayBtn);
                    songPlayBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (present){
                                lockEditor.putBoolean("song_" + currentPosition + "_present", false);
                                lockEditor.apply();
                            }
                            // A true result shows the stop icon and a false result shows the play
                            // icon.
                            boolean isPlaying = tonePickerActivity.appSongClicked(currentPosition);
                            if (isPlaying) {
                                GlideApp.with(mContext).load(R.drawable.btn_stop).into(songPlayBtn);
                            } else {
                                GlideApp.with(mContext).load(R.drawable.btn_play).into(songPlayBtn);
                            }
                        }
                    });
                }
            }
        } catch (Exception | OutOfMemoryError e){

        }
    }

    /**
     * Rebinding the row reloads btn_play, which replaces a stop icon once playback has ended.
     */
    public void songFinished(int currentSongPlaying){
        notifyItemChanged(currentSongPlaying);
    }

    @Override
    public int getItemCount() {
        return arraySongs.size();
    }
}
