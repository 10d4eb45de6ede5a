/*
 * Displays the background cards as thumbnails and lets the user pick one. The row count comes from
 * Constants.getInstance().cards, while each image is loaded by the name "card_<position>". Lock
 * state and "new" badge for each card are read from the "LOCK" preferences. Tapping an unlocked
 * card that is not already chosen updates pickedCardNum, reports it to
 * CardPickerActivity.itemClick and redraws the old and new rows. Recycled rows have their Glide
 * load cleared.
 */
package com.lorvirio.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorvirio.R;
import com.lorvirio.activity.CardPickerActivity;
import com.lorvirio.helpers.Constants;
import com.lorvirio.helpers.GlideApp;

import java.util.ArrayList;

public class CardsAdapter extends RecyclerView.Adapter<CardsAdapter.ViewHolder> {
    private ArrayList<Integer> mThumbIds;
    private Context mContext;
    private CardPickerActivity cardPickerActivity;
    private int pickedCardNum;
    /**
     * Both fields are reassigned on every bind, so they hold the views of the most recently bound
     * row; onBindViewHolder uses them only within that same call.
     */
    private ImageView predefineBGchecked;
    private ImageView predefineBG;

    public class ViewHolder extends RecyclerView.ViewHolder {
        private View view;

        private ViewHolder(View v) {
            super(v);
            view = v;
        }
    }

    public CardsAdapter(Context context, CardPickerActivity cardPicker, int pickedCardNumTmp) {
        mContext = context;
        cardPickerActivity = cardPicker;
        // Without a Constants instance the list is empty and the adapter shows no rows.
        if (Constants.getInstance() != null) {
            mThumbIds = Constants.getInstance().cards;
        } else {
            mThumbIds = new ArrayList<>();
        }
        pickedCardNum = pickedCardNumTmp;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        super.onViewRecycled(holder);
        clearAdapter(holder);
    }

    /**
     * Clears the Glide request on the recycled row's image, so a load that finishes late does not
     * appear in a view that now shows another card; an IllegalArgumentException from Glide is
     * ignored.
     */
    protected void clearAdapter(ViewHolder holder) {
        try {
            GlideApp.with(mContext).clear((View) holder.view.findViewById(R.id.predefineBG));
        } catch (IllegalArgumentException e) {
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int pos) {
        predefineBG =  holder.view.findViewById(R.id.predefineBG);
        final ImageView presentImg = holder.view.findViewById(R.id.presentImg);
        ImageView imageViewLocked = holder.view.findViewById(R.id.isLockedImg);
        predefineBGchecked =  holder.view.findViewById(R.id.isCheckedPreDefine);
        final SharedPreferences sharedPreferences = mContext.getSharedPreferences("LOCK", Context.MODE_PRIVATE);
        final SharedPreferences.Editor lockEditor = sharedPreferences.edit();
        // A card counts as locked unless "card_<position>" is stored as false.
        boolean isLocked = sharedPreferences.getBoolean("card_" + pos, true);
        try {
            if (isLocked) {
                if (imageViewLocked != null) {
                    imageViewLocked.setVisibility(View.VISIBLE);
                }
                if (predefineBG != null) {
                    // Loading the empty drawable and removing the listener wipes what an earlier
                    // unlocked bind left on this recycled view.
                    GlideApp.with(mContext).load(R.drawable.empty).into(predefineBG);
                    predefineBG.setOnClickListener(null);
                }
                if (presentImg != null) {
                    presentImg.setVisibility(View.INVISIBLE);
                }
                if (predefineBGchecked != null) {
                    predefineBGchecked.setVisibility(View.INVISIBLE);
                }
            } else {
                // Both views must exist for an unlocked card to be drawn; otherwise the row keeps
                // whatever it showed before.
                if ((predefineBG != null) && (predefineBGchecked != null)) {
                    predefineBG.setVisibility(View.VISIBLE);
                    // Position 4 loads R.drawable.card_4; the cards list itself only supplies the
                    // count.
                    int id = mContext.getResources().getIdentifier("card_" + String.valueOf(pos), "drawable", mContext.getPackageName());
                    // thumbnail(0.2f) first shows a copy at one fifth of the size, until the full
                    // centre-cropped image is ready.
                    GlideApp.with(mContext).load(id).thumbnail(0.2f).centerCrop().into(predefineBG);
                    if (pickedCardNum == pos) {
                        predefineBGchecked.setVisibility(View.VISIBLE);
                    } else {
                        predefineBGchecked.setVisibility(View.INVISIBLE);
                    }
                    if (imageViewLocked != null) {
                        imageViewLocked.setVisibility(View.INVISIBLE);
                    }
                    final boolean present = sharedPreferences.getBoolean("card_" + pos + "_present", false);
                    if (presentImg != null) {
                        if (present) {
                            presentImg.setVisibility(View.VISIBLE);
                        } else {
                            presentImg.setVisibility(View.INVISIBLE);
                        }
                    }
                    predefineBG.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int previousPickedCard = pickedCardNum;
                            // Tapping the already chosen card does nothing, and the badge flag is
                            // cleared only when the choice changes.
                            if (previousPickedCard != pos) {
                                if (present){
                                    lockEditor.putBoolean("card_" + pos + "_present", false);
                                    lockEditor.apply();
                                }
                                pickedCardNum = pos;
                                cardPickerActivity.itemClick(pickedCardNum);
                                // Both rows rebind, so the check mark moves from the old card to
                                // the new one.
                                notifyItemChanged(previousPickedCard);
                                notifyItemChanged(pickedCardNum);
                            }
                        }
                    });
                }
            }
        } catch (OutOfMemoryError e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        if (mThumbIds.size() > 0) {
            return mThumbIds.size();
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        // Every position reports the same id, 0.
        return 0;
    }

}
