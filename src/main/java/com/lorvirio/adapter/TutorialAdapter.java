/*
 * Shows tutorial pages in a RecyclerView, one per entry of an image list taken from the Constants
 * singleton, or an empty list when that singleton is absent. Each page has its image loaded
 * through Glide, and the first three positions also get description text from TutorialActivity.
 * When a row is recycled, its Glide request is cleared so that a late result does not land in a
 * view now showing another page.
 */
package com.lorvirio.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvirio.R;
import com.lorvirio.activity.TutorialActivity;
import com.lorvirio.helpers.Constants;
import com.lorvirio.helpers.GlideApp;

import java.util.ArrayList;

public class TutorialAdapter extends RecyclerView.Adapter<TutorialAdapter.ViewHolder> {

    private TutorialActivity mTutorialActivity;
    /**
     * Drawable resource ids, one per page. The list from Constants is held as given, not copied.
     */
    private ArrayList<Integer> mDataset;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout mConstraintLayout;

        private ViewHolder(ConstraintLayout v) {
            super(v);
            mConstraintLayout = v;
        }
    }

    private Context mContext;

    public TutorialAdapter(Context context, TutorialActivity tutorialActivity) {
        this.mTutorialActivity = tutorialActivity;
        this.mContext = context;
        // With no Constants instance the adapter shows zero pages rather than failing.
        if (Constants.getInstance() != null){
            mDataset = Constants.getInstance().tutorial;
        } else {
            mDataset = new ArrayList<>();
        }

    }

    // Create new views (invoked by the layout manager)
    @Override
    public TutorialAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                     int viewType) {
        ConstraintLayout v = (ConstraintLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.tutorial_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onViewRecycled(TutorialAdapter.ViewHolder holder) {
        // Clears the image request as the row leaves the screen, before the holder is reused for
        // another position.
        super.onViewRecycled(holder);
        clearAdapter(holder);
    }

    /**
     * Cleanup for one holder. Any failure, including an out-of-memory error, is logged and
     * swallowed.
     */
    protected void clearAdapter(ViewHolder holder){
        try{
            ImageView imageView = holder.mConstraintLayout.findViewById(R.id.item);
            GlideApp.with(mContext).clear(imageView);
        } catch (Exception | OutOfMemoryError e){
            Log.v("TAG", "OOM happened");
        }
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        try {
            ImageView imageView = holder.mConstraintLayout.findViewById(R.id.item);
            TextView tutorialText = holder.mConstraintLayout.findViewById(R.id.tutorialTextDecs);
            // Only positions 0, 1 and 2 set text. Other positions leave the text view as it was.
            switch (position){
                case 0:
                    tutorialText.setText(mTutorialActivity.getAnimationText());
                    break;
                case 1:
                    tutorialText.setText(mTutorialActivity.getMathText());
                    break;
                case 2:
                    tutorialText.setText(mTutorialActivity.getPuzzleText());
                    break;
            }
            if (imageView != null) {
                try {
                    // The list entry is a resource id, so Glide loads it as a drawable.
                    GlideApp.with(mContext)
                            .load(mDataset.get(position))
                            .into(imageView);
                } catch (Exception | OutOfMemoryError e){
                    Log.v("TAG", "OOM happened");
                }
            }
        } catch (Exception e){}
    }

    @Override
    public int getItemCount() {
        // Returns 0 when the list is null.
        if (mDataset != null)
            return mDataset.size();
        else
            return 0;
    }

}
