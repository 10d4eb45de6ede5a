/*
 * Fills a RecyclerView with promotion cards. The item count comes from the promotion_link_array
 * string array, each card's image is looked up by the drawable name promotion_<position>, and
 * tapping a card opens the link at the same index with an ACTION_VIEW intent. Drawables and array
 * entries are matched only by index, so both must keep the same order and length.
 */
package com.lorvirio.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorvirio.R;
import com.lorvirio.helpers.GlideApp;

public class PromotionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context mContext;
    private String[] links;

    class ViewHolderItem extends RecyclerView.ViewHolder {
        ConstraintLayout mConstraintLayout;

        public ViewHolderItem(ConstraintLayout v){
            super(v);
            mConstraintLayout = v;
        }
    }

    public PromotionAdapter(Context context){
        this.mContext = context;
        // Read once at construction, and its length fixes the item count.
        this.links = mContext.getResources().getStringArray(R.array.promotion_link_array);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater vi= LayoutInflater.from(parent.getContext());
        ConstraintLayout v = (ConstraintLayout) vi.inflate(R.layout.promo_item, parent, false);
        return new ViewHolderItem(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ViewHolderItem viewHolderItem = (ViewHolderItem) holder;

        final ConstraintLayout constraintLayout = viewHolderItem.itemView.findViewById(R.id.rootItem);
        ImageView imageMain = viewHolderItem.itemView.findViewById(R.id.main_promo_img);

        try {
            // Resolves the drawable by name at run time: position 3 looks for promotion_3, and a
            // name that does not exist yields 0.
            int promoImageId = mContext.getResources().getIdentifier("promotion_"+ position, "drawable", mContext.getPackageName());

            GlideApp.with(mContext)
                    .load(promoImageId)
                    .into(imageMain);
        } catch (Exception | OutOfMemoryError e){}

        constraintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                // Takes the URL for the position captured when this row was bound.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(links[position]));
                mContext.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return links.length;
    }
}
