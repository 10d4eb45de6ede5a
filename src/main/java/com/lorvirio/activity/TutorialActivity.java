/*
 * Shows the tutorial as a horizontal list whose pages snap into place one at a time; the list is
 * built in code and placed inside a holder view. onCreate loads the three tutorial texts in the
 * current locale, exposes them through getters, and passes this activity to the adapter. The
 * finish button and the back key both go through onBackPressed, which opens MainActivity first
 * only when the launching intent set First to true.
 */
package com.lorvirio.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lorvirio.R;
import com.lorvirio.adapter.TutorialAdapter;
import com.lorvirio.helpers.LinearLayoutManagerWrapper;
import com.lorvirio.helpers.LocaleHelper;

public class TutorialActivity extends Activity implements View.OnClickListener {

    private ViewGroup mRecyclerViewHolder;
    private RecyclerView mRecyclerView;
    private TutorialAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;

    private ConstraintLayout btnFinish;

    private String animationText;
    private String mathText;
    private String puzzleText;

    private boolean firstShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            setContentView(R.layout.activity_tutorial);
        }catch (Exception | OutOfMemoryError e){
            Toast.makeText(this, getString(R.string.errorTryAgainText), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // Defaults to false when the extra is missing; SettingsActivity passes false explicitly.
        firstShow = getIntent().getBooleanExtra("First", false);

        animationText = getResources().getString(R.string.tutorialAnimationText);
        mathText = getResources().getString(R.string.tutorialMathText);
        puzzleText = getResources().getString(R.string.tutorialPairsText);

        btnFinish = findViewById(R.id.finishHolder);
        btnFinish.setOnClickListener(this);

        initRecyclerView();
    }

    void initRecyclerView(){
        mRecyclerViewHolder = findViewById(R.id.tutorialRecyclerView);

        // The RecyclerView is created in code rather than inflated, and is added to the holder at
        // the end with wrap-content size.
        mRecyclerView = new RecyclerView(this);
        mRecyclerView.setHasFixedSize(true);

        mLayoutManager = new LinearLayoutManagerWrapper(this,LinearLayoutManager.HORIZONTAL,false);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mAdapter = new TutorialAdapter(this, this);
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.scrollToPosition(0);

        // PagerSnapHelper makes each fling come to rest on a single page.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(mRecyclerView);


        mRecyclerViewHolder.addView(mRecyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mRecyclerViewHolder.setVisibility(View.VISIBLE);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Uses the same saved language, defaulting to en, so the tutorial texts loaded in onCreate
        // match the chosen locale.
        String language = newBase.getSharedPreferences("Locale", Context.MODE_PRIVATE).getString("Language", "en");
        super.attachBaseContext(LocaleHelper.wrap(newBase, language));
    }

    public String getAnimationText() {
        return animationText;
    }

    public String getMathText() {
        return mathText;
    }

    public String getPuzzleText() {
        return puzzleText;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.finishHolder){
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // On the first launch, back leads into MainActivity; otherwise the activity just finishes
        // and returns to the previous screen.
        if(firstShow) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }else{
            finish();
        }
    }
}
