/*
 * Lists the languages from the R.array.languages string resource and marks the current one with a
 * check icon. The array index is the language number passed in by the caller and passed on to
 * LanguageActivity. Tapping a row calls setLanguage on the context, then moves the check mark by
 * redrawing the old and new rows.
 */
package com.lorvirio.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvirio.R;
import com.lorvirio.activity.LanguageActivity;
import com.lorvirio.helpers.GlideApp;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.ViewHolder> {
    private String[] languages;
    private Context mContext;
    private int currentLanguage;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout mConstraintLayout;

        private ViewHolder(ConstraintLayout v) {
            super(v);
            mConstraintLayout = v;
        }
    }

    /**
     * The context must be a LanguageActivity, because the click listener casts it to that type.
     */
    public LanguageAdapter(Context context, int currentLanguageNumber) {
        mContext = context;
        currentLanguage = currentLanguageNumber;
        languages = mContext.getResources().getStringArray(R.array.languages);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ConstraintLayout v = (ConstraintLayout) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.language_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int currentPosition) {
        TextView textViewInfo = holder.mConstraintLayout.findViewById(R.id.info_text);
        textViewInfo.setText(languages[currentPosition]);
        ImageView checked = holder.mConstraintLayout.findViewById(R.id.checkedImage);
        try {
            if (currentLanguage == currentPosition) {
                if (checked != null) {
                    // The inner catch logs a failed icon load so the check view is still made
                    // visible; the outer catch swallows anything else silently.
                    try {
                        GlideApp.with(mContext).load(R.drawable.btn_checked).into(checked);
                    } catch (Exception | OutOfMemoryError ignored) {
                        Log.v("TAG", "OOM happened");
                    }
                    checked.setVisibility(View.VISIBLE);
                }
            } else {
                if (checked != null) {
                    checked.setVisibility(View.INVISIBLE);
                }
            }
        } catch (Exception | OutOfMemoryError ignored){

        }
        // Unlike the check image, the text and card views are used without a null check, so the
        // layout must contain both.
        CardView cardView = holder.mConstraintLayout.findViewById(R.id.card_view);
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((LanguageActivity) mContext).setLanguage(currentPosition);
                // setLanguage runs even when the tapped language is already current; only the
                // redraw is skipped in that case.
                if (currentLanguage != currentPosition){
                    int previousLanguage = currentLanguage;
                    currentLanguage = currentPosition;
                    notifyItemChanged(currentLanguage);
                    notifyItemChanged(previousLanguage);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return languages.length;
    }
}
