/*
 * Lets the user pick a tone either from audio files bundled in the app's "Melodies" assets folder
 * or from audio listed by the device media store, preview it with optional looping vibration, and
 * return the choice to the caller. onCreate reads the caller's extras, loads both lists, finds the
 * previously chosen path's index in the list named by appOrPhone, and marks that row in its
 * adapter. The adapters call back appSongClicked, phoneSongClicked and setTonePath, which share
 * one MediaPlayer plus oldPosition and checkFromWhereIsPlaying to know which list's row is
 * playing. Button clicks only start an animation and record idBtnClick; the real action runs in
 * that animation's end listener. Save returns the path, vibration flag and list flag as RESULT_OK
 * extras on the launching intent.
 */
package com.lorvirio.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvirio.R;
import com.lorvirio.adapter.AppSongsAdapter;
import com.lorvirio.adapter.PhoneSongsAdapter;
import com.lorvirio.helpers.GlideApp;
import com.lorvirio.helpers.LocaleHelper;
import com.lorvirio.manager.WebelinxAdManager;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;

public class TonePickerActivity extends Activity implements View.OnClickListener, WebelinxAdManager.AdManagerListener {


    /**
     * Request code sent with the storage permission request and matched in
     * onRequestPermissionsResult.
     */
    private static final int MY_PERMISSION_REQUEST = 2;
    private RecyclerView.LayoutManager appSongsLayoutManager;
    private RecyclerView.LayoutManager phoneSongsLayoutManager;

    ImageView btnAppSongs, btnPhoneSongs, btnSave, btnBack, btnVibration;
    ImageView bg_AppSongs,bg_PhoneSongs,bg_Vibration;
    ImageView bgImage;
    RelativeLayout BannerHolder;

    /**
     * Last clicked button: 1 save, 2 back, 3 app list, 4 phone list, 5 vibration; -1 until the
     * first click. Read when the click animation ends.
     */
    int idBtnClick=-1;
    /**
     * The launching intent, reused as the result intent so its extras are overwritten in place on
     * save.
     */
    Intent mIntent;
    Animation btnClickAnim, songFromRight;
    TextView songPlaying;

    MediaPlayer mediaPlayer;
    Vibrator mVibrator;
    AssetFileDescriptor song1,song2,song3,song4,song5,song6,song7,song8,song9,song10;
    /**
     * Row index of the song last started, in whichever list checkFromWhereIsPlaying names; a new
     * click is compared against it to toggle the same song off.
     */
    int oldPosition;

    String tonePickedPath;
    /**
     * Index of the chosen tone in the list named by appOrPhone, or -1 when the path was not found
     * there.
     */
    int tonePickedID;
    /**
     * checkFromWhereIsPlaying is true when the player last started a phone song and false for a
     * bundled song.
     */
    boolean vibrationOnOFF, songFinished = false, permissionGranted,checkFromWhereIsPlaying= false;

    ArrayList<String> phoneSongTitles;
    /**
     * Static and rebuilt on each getMelodiesFromAssets call; index i here, in arrayOfMelodyNames
     * and in assetFileArray all refer to the same asset file.
     */
    public static ArrayList<String >arrayOfMelodyResources;
    public static ArrayList<String >arrayOfMelodyNames;

    /**
     * Paths index-aligned with phoneSongTitles, both filled together by getMusic.
     */
    ArrayList<String> arrayListPathsPhone;
    /**
     * One open descriptor per bundled melody, in asset list order; appSongClicked plays from it
     * and onDestroy closes them.
     */
    private ArrayList<AssetFileDescriptor> assetFileArray;

    private RecyclerView appSongsRecyclerView;
    private AppSongsAdapter appSongsAdapter;

    private RecyclerView phoneSongsRecyclerView;
    private PhoneSongsAdapter phoneSongsAdapter;


    /**
     * True when the chosen tone comes from the phone list, false for the bundled list; read from
     * and returned in the "AppOrPhone" extra.
     */
    public boolean appOrPhone;





    /**
     * A failed inflate, including running out of memory, shows a toast and finishes before any
     * field is set, hence the early return.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.activity_tone_picker);
        } catch (Exception | OutOfMemoryError e ){
            Toast.makeText(this, getString(R.string.errorTryAgainText), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        setBG();

        // A failure in any init step finishes the activity but onCreate carries on, which is why
        // the code below checks the adapters for null.
        try {
            initData();
            initViews();
            initListeners();
        } catch (Exception e ){
            Toast.makeText(this, getString(R.string.errorTryAgainText), Toast.LENGTH_SHORT).show();
            finish();
        }

        // The ad manager is created only when none exists; getInstance is checked again
        // afterwards, so listener registration is skipped if there is still no instance.
        if(WebelinxAdManager.getInstance() == null) {
            new WebelinxAdManager(getApplicationContext(), false);
        }
        if(WebelinxAdManager.getInstance()!=null) {
            WebelinxAdManager.getInstance().setAdManagerListener(this);
        }
        initBannerAM();
        // Marks the chosen row in the list that holds it, clears the other list's mark with -1,
        // and scrolls to the row. tonePickedID was set in initViews by findAppSongPosition or
        // findPhoneSongPosition.
        if(appOrPhone) {
            if(phoneSongsAdapter!=null) {
                phoneSongsAdapter.setPickedSong(tonePickedID);
            }
            if(appSongsAdapter!=null) {
                appSongsAdapter.setPickedSong(-1);
            }
            phoneSongsLayoutManager.scrollToPosition(tonePickedID);
        }
        else{
            if(phoneSongsAdapter!=null) {
                phoneSongsAdapter.setPickedSong(-1);
            }
            if(appSongsAdapter!=null) {
                appSongsAdapter.setPickedSong(tonePickedID);
            }
            appSongsLayoutManager.scrollToPosition(tonePickedID);
        }
    }

    /**
     * Adds the ad manager's banner to the holder found in initViews. When no instance is returned,
     * the holder is looked up again and emptied, and a banner is added only if an instance then
     * exists.
     */
    private void initBannerAM() {
        if(BannerHolder!=null) {
            if (WebelinxAdManager.getInstance() != null) {
                BannerHolder.addView(WebelinxAdManager.getInstance().getBanner(this));
            }else {
                BannerHolder = findViewById(R.id.bannerHolder);
                BannerHolder.removeAllViews();
                if(WebelinxAdManager.getInstance()!=null) {
                    BannerHolder.addView(WebelinxAdManager.getInstance().getBanner(this));
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        WebelinxAdManager.inApp = true;
        if(WebelinxAdManager.getInstance()!=null) {
            WebelinxAdManager.getInstance().setAdManagerListener(this);
        }
        if(BannerHolder==null){
            BannerHolder = findViewById(R.id.bannerHolder);
            BannerHolder.removeAllViews();
            if(WebelinxAdManager.getInstance()!=null) {
                BannerHolder.addView(WebelinxAdManager.getInstance().getBanner(this));
            }
        }
    }

    @Override
    protected void onStart() {
        // A Flurry session is opened only when the hasFlurry string resource is "yes", ignoring
        // case; onStop ends it under the same check.
        super.onStart();
        if(getString(R.string.hasFlurry).equalsIgnoreCase("yes"))
            FlurryAgent.onStartSession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(getString(R.string.hasFlurry).equalsIgnoreCase("yes"))
            FlurryAgent.onEndSession(this);
    }

    private void setBG() {
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The saved language, "en" if none, must wrap the base context before super is called so
        // this activity's resources use it.
        SharedPreferences prefs = newBase.getSharedPreferences("Locale", Context.MODE_PRIVATE);
        String language = prefs.getString("Language", "en");
        super.attachBaseContext(LocaleHelper.wrap(newBase, language));
    }

    @Override
    protected void onPause() {
        super.onPause();
        WebelinxAdManager.inApp = false;
    }

    /**
     * Reads the caller's extras: the tone path (null if absent), the vibration flag and the list
     * flag, both false by default. The permission state is copied from MainActivity's static flag.
     * Animation listeners are attached here so they exist before any click.
     */
    private void initData() throws Exception {
        assetFileArray = new ArrayList<>();
        mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        mIntent = getIntent();
        tonePickedPath = mIntent.getStringExtra("TonePickedPath");
        vibrationOnOFF = mIntent.getBooleanExtra("Vibrate", false);
        permissionGranted = MainActivity.isPermissionGranted;
        appOrPhone = mIntent.getBooleanExtra("AppOrPhone",false);


        btnClickAnim = AnimationUtils.loadAnimation(this, R.anim.anim_btn_click);
        // songFromRight is loaded from the anim_song_from_left resource.
        songFromRight = AnimationUtils.loadAnimation(this, R.anim.anim_song_from_left);
        animationBtnListener();
        animationSongFromRightListener();

    }

    /**
     * Bundled melodies are loaded before the app adapter is built, and the phone songs before the
     * phone adapter. tonePickedID is still its field value when both adapters are built; onCreate
     * passes the found index to them later through setPickedSong.
     */
    private void initViews() throws Exception {
        BannerHolder = findViewById(R.id.bannerHolder);
        songPlaying = findViewById(R.id.textViewSongPlaying);

        mediaPlayer =new MediaPlayer();
        btnSave = findViewById(R.id.btnSave);
        btnBack = findViewById(R.id.btnBack);
        btnAppSongs = findViewById(R.id.defaultSongs_activity_btn);
        btnPhoneSongs = findViewById(R.id.melodies_activity_btn);

        phoneSongTitles = new ArrayList<>();
        arrayListPathsPhone = new ArrayList<>();
        mediaPlayer.release();
        mediaPlayer = new MediaPlayer();

        getMelodiesFromAssets();

        try {
            appSongsRecyclerView = findViewById(R.id.songsFromApp);
            appSongsLayoutManager = new LinearLayoutManager(this);
            appSongsRecyclerView.setLayoutManager(appSongsLayoutManager);
            appSongsAdapter = new AppSongsAdapter(this, arrayOfMelodyNames,tonePickedID ,this);
            appSongsRecyclerView.setAdapter(appSongsAdapter);
        } catch (Exception e ){
            Toast.makeText(this, getString(R.string.errorTryAgainText), Toast.LENGTH_SHORT).show();
            finish();
        }

        // If reading the media store throws, both phone lists are reset to empty so they stay the
        // same length and the adapter gets an empty list.
        try {
            getMusic();
        } catch (Exception e ){
            Toast.makeText(this, getString(R.string.errorTryAgainText), Toast.LENGTH_SHORT).show();
            phoneSongTitles = new ArrayList<>();
            arrayListPathsPhone = new ArrayList<>();
        }

        phoneSongsRecyclerView = findViewById(R.id.songsFromPhone);
        phoneSongsLayoutManager = new LinearLayoutManager(this);
        phoneSongsRecyclerView.setLayoutManager(phoneSongsLayoutManager);
        phoneSongsAdapter = new PhoneSongsAdapter(this, phoneSongTitles,tonePickedID,this);
        phoneSongsRecyclerView.setAdapter(phoneSongsAdapter);


        bg_AppSongs = findViewById(R.id.bg_defaultSongs_btn);
        bg_PhoneSongs = findViewById(R.id.bg_melodies_btn);

        btnVibration = findViewById(R.id.vibration_activity_btn);
        bg_Vibration = findViewById(R.id.bg_vibration_btn);

        // Applies the starting vibration state, which also draws the vibration button's
        // background.
        if (vibrationOnOFF) {
            setVibrationON();
        } else {
            setVibrationOFF();
        }


        // Finds tonePickedID in the list named by appOrPhone; both lists are loaded by this point.
        if(!appOrPhone){
            findAppSongPosition();
        }
        else{
            findPhoneSongPosition();
        }

    }

    public void getMelodiesFromAssets(){
        arrayOfMelodyResources = new ArrayList<>();
        arrayOfMelodyNames = new ArrayList<>();
        try {
            String[] melodyFiles = getAssets().list("Melodies");
            for (int i = 0; i < melodyFiles.length; i++){
                String melodyFileName = melodyFiles[i];
                arrayOfMelodyResources.add("Melodies/"+melodyFileName);
                arrayOfMelodyNames.add(melodyFileName);
                assetFileArray.add(getAssets().openFd(arrayOfMelodyResources.get(i)));
            }
        } catch (Exception e){
            arrayOfMelodyResources = new ArrayList<>();
            arrayOfMelodyNames = new ArrayList<>();
        }
    }


    /**
     * Compares tonePickedPath with each phone path, ignoring case; setting i to the size ends the
     * loop at the first match. An empty path or no match leaves tonePickedID at -1.
     */
    private void findPhoneSongPosition() {
        boolean ok=false;
        if(!tonePickedPath.equalsIgnoreCase("")){
            for(int i=0;i<arrayListPathsPhone.size();i++){
                if(tonePickedPath.equalsIgnoreCase(arrayListPathsPhone.get(i))){
                    tonePickedID = i;
                    ok=true;
                    i=arrayListPathsPhone.size();
                }
            }
        }
        if(!ok){
            tonePickedID = -1;
        }
    }
    /**
     * Same search over the bundled paths, with a null path also giving -1. For example
     * "Melodies/b.mp3" against ["Melodies/a.mp3", "Melodies/b.mp3"] gives 1.
     */
    private void findAppSongPosition() {
        boolean ok=false;
        if(tonePickedPath!=null && !tonePickedPath.equalsIgnoreCase("")){
            for(int i=0;i<arrayOfMelodyResources.size();i++){
                if(tonePickedPath.equalsIgnoreCase(arrayOfMelodyResources.get(i))){
                    tonePickedID = i;
                    ok=true;
                    i=arrayOfMelodyResources.size();
                }
            }
        }
        if(!ok){
            tonePickedID = -1;
        }
    }



    private void initListeners()  throws Exception {
        btnSave.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btnPhoneSongs.setOnClickListener(this);
        btnAppSongs.setOnClickListener(this);
        btnVibration.setOnClickListener(this);
    }

    /**
     * All five buttons share btnClickAnim and its one listener, so idBtnClick is what tells the
     * listener which action to run.
     */
    @Override
    public void onClick(View v) {
        // The actual action runs once the click animation ends
        switch (v.getId()) {
            case R.id.btnSave:
                btnSave.startAnimation(btnClickAnim);
                idBtnClick = 1;
                break;
            case R.id.btnBack:
                btnBack.startAnimation(btnClickAnim);
                idBtnClick = 2;
                break;
            case R.id.defaultSongs_activity_btn:
                btnAppSongs.startAnimation(btnClickAnim);
                idBtnClick = 3;
                break;
            case R.id.melodies_activity_btn:
                btnPhoneSongs.startAnimation(btnClickAnim);
                idBtnClick = 4;
                break;
            case R.id.vibration_activity_btn:
                btnVibration.startAnimation(btnClickAnim);
                idBtnClick = 5;
                break;
        }
    }

    /**
     * Queries every column of the external audio table with no filter or sort, reading DATA as the
     * path and DISPLAY_NAME as the title for each row. It appends to the existing lists, so
     * callers that reload must clear them first. The cursor is closed in finally even when reading
     * throws.
     */
    public void getMusic() throws Exception {
        ContentResolver contentResolver = getContentResolver();
        Uri songUri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        Cursor songCursor = contentResolver.query(songUri, null, null, null, null);

        // Titles and paths are added in pairs, so phoneSongTitles and arrayListPathsPhone share the
        // same index for each song.
        try {
            if (songCursor != null && songCursor.moveToFirst()) {
                int pathColumn = songCursor.getColumnIndex(android.provider.MediaStore.Audio.Media.DATA);
                int titleColumn = songCursor.getColumnIndex(android.provider.MediaStore.Audio.Media.DISPLAY_NAME);
                do {
                    String currentTitle = songCursor.getString(titleColumn);
                    String currentPath = songCursor.getString(pathColumn);
                    phoneSongTitles.add(currentTitle);
                    arrayListPathsPhone.add(currentPath);
                } while (songCursor.moveToNext());
            }
        } finally {
            if (songCursor != null) {
                songCursor.close();
            }
        }
    }

    private void animationBtnListener() {
        btnClickAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Runs the action of the button whose animation just ended.
                switch (idBtnClick) {
                    // Save writes the path, vibration flag and list flag into the launching intent
                    // as a RESULT_OK result. onBackPressed may show an interstitial first, in
                    // which case onInterstitialClose finishes.
                    case 1:
                        mIntent.putExtra("TonePickedPath", tonePickedPath);
                        mIntent.putExtra("Vibrate", vibrationOnOFF);
                        mIntent.putExtra("AppOrPhone", appOrPhone);
                        setResult(RESULT_OK, mIntent);
                        onBackPressed();
                        break;
                    // Back cancels and returns the intent with the extras it arrived with.
                    case 2:
                        setResult(RESULT_CANCELED, mIntent);
                        onBackPressed();
                        break;
                    // Shows the bundled list, hides the phone list and swaps the two button
                    // backgrounds. Image load errors, including running out of memory, are
                    // ignored, so the list switch still holds.
                    case 3:
                        if(appSongsRecyclerView!=null){
                        appSongsRecyclerView.setVisibility(View.VISIBLE);}
                        if(phoneSongsRecyclerView!=null){
                        phoneSongsRecyclerView.setVisibility(View.GONE);}
                        try {
                            if(bg_AppSongs!=null){
                            GlideApp.with(TonePickerActivity.this).load(R.drawable.btn_holder_selected_1).into(bg_AppSongs);}
                            if(bg_PhoneSongs!=null){
                            GlideApp.with(TonePickerActivity.this).load(R.drawable.btn_holder_1).into(bg_PhoneSongs);}
                        } catch (Exception | OutOfMemoryError e){}
                        break;
                    case 4:
                        // The phone list is shown only when the read permission is known;
                        // otherwise the permission is requested and onRequestPermissionsResult
                        // makes the switch.
                        if(permissionGranted){
                        if(appSongsRecyclerView!=null){
                        appSongsRecyclerView.setVisibility(View.GONE);}
                        if(phoneSongsRecyclerView!=null){
                        phoneSongsRecyclerView.setVisibility(View.VISIBLE);}
                        try {
                            if(bg_AppSongs!=null){
                            GlideApp.with(TonePickerActivity.this).load(R.drawable.btn_holder_1).into(bg_AppSongs);}
                            if(bg_PhoneSongs!=null){
                            GlideApp.with(TonePickerActivity.this).load(R.drawable.btn_holder_selected_1).into(bg_PhoneSongs);}
                        } catch (Exception | OutOfMemoryError e){}
                        }
                        else{
                            checkPermissionGranted();
                        }
                        break;
                    // Flips the vibration state; turning it on while a preview plays starts
                    // vibrating at once.
                    case 5:
                        if (vibrationOnOFF) {
                            setVibrationOFF();
                        } else {
                            setVibrationON();
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Sets the flag, starts vibrating immediately only if a preview is playing, and marks the
     * button selected. Any error is swallowed, so the flag may already be set when the image
     * fails.
     */
    private void setVibrationON() {
        try {
            vibrationOnOFF = true;
            if (mediaPlayer.isPlaying()) {
                startVibration();
            }
            if(bg_Vibration!=null){
                GlideApp.with(TonePickerActivity.this).load(R.drawable.btn_holder_selected_1).into(bg_Vibration);}
        } catch (Exception|OutOfMemoryError e){}
    }

    /**
     * Clears the flag and stops any vibration at once, whether or not a preview is playing.
     */
    private void setVibrationOFF() {
        try {
            vibrationOnOFF = false;
            mVibrator.cancel();
            if(bg_Vibration!=null){
            GlideApp.with(TonePickerActivity.this).load(R.drawable.btn_holder_1).into(bg_Vibration);}
        } catch (Exception|OutOfMemoryError e){}
    }

    /**
     * Both branches send the same request with MY_PERMISSION_REQUEST. When the permission is
     * already held it only sets the flag, so the phone list is shown on the next press of its
     * button.
     */
    private void checkPermissionGranted() {
        if (ContextCompat.checkSelfPermission(TonePickerActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(TonePickerActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(TonePickerActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSION_REQUEST);
            } else {
                ActivityCompat.requestPermissions(TonePickerActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSION_REQUEST);
            }
        } else {
            permissionGranted = true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSION_REQUEST: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(TonePickerActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        permissionGranted = true;
                        permissionIsGranted();
                        if (appSongsRecyclerView != null) {
                            appSongsRecyclerView.setVisibility(View.GONE);
                        }
                        if (phoneSongsRecyclerView != null) {
                            phoneSongsRecyclerView.setVisibility(View.VISIBLE);
                        }
                        try {
                            if(bg_AppSongs!=null){
                            GlideApp.with(TonePickerActivity.this).load(R.drawable.btn_holder_1).into(bg_AppSongs);}
                            if(bg_PhoneSongs!=null){
                            GlideApp.with(TonePickerActivity.this).load(R.drawable.btn_holder_selected_1).into(bg_PhoneSongs);}
                        } catch (Exception | OutOfMemoryError e){}
                    }
                } else {
                    Toast.makeText(TonePickerActivity.this, getResources().getString(R.string.permissionNotGrantedText), Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    private void permissionIsGranted() {
        // Without the permission the phone songs could not be read, so they are read again now.
        phoneSongTitles.clear();
        arrayListPathsPhone.clear();
        // getMusic appends, so the lists cleared above keep titles and paths aligned and free of
        // repeats; a read failure is ignored and the adapter shows whatever was added.
        try {
            getMusic();
        } catch (Exception ignored) {}
        if (phoneSongsAdapter != null) {
            phoneSongsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The now-playing text is visible only while songFromRight runs and becomes invisible when it
     * ends.
     */
    private void animationSongFromRightListener() {
        songFromRight.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if(songPlaying!=null){
                    songPlaying.setVisibility(View.VISIBLE);}
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if(songPlaying!=null){
                    songPlaying.setVisibility(View.INVISIBLE);}
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Returns true when a preview of the bundled song at position started, and false when the
     * click stopped that same song or playback failed. If a phone song is playing, its row in the
     * phone adapter is reset; a different bundled song has its row reset; the same bundled song is
     * stopped as a toggle. For example, with row 2 playing, clicking row 2 stops it and returns
     * false, while clicking row 5 resets row 2 and plays row 5.
     */
    public boolean appSongClicked(final int position) {
        try {
            if (mediaPlayer.isPlaying()) {
                if(checkFromWhereIsPlaying){
                    phoneSongsAdapter.songFinished(oldPosition);
                    songPlaying.clearAnimation();
                    mVibrator.cancel();
                    songFinished = true;
                    mediaPlayer.stop();
                }else {
                    if (oldPosition == position) {
                        songPlaying.setText("");
                        songPlaying.clearAnimation();
                        mVibrator.cancel();
                        songFinished = true;
                        mediaPlayer.stop();
                        return false;
                    } else {
                        appSongsAdapter.songFinished(oldPosition);
                        songPlaying.clearAnimation();
                        mVibrator.cancel();
                        songFinished = true;
                        mediaPlayer.stop();
                    }
                }

            }
            // Recorded before playback so the next click can tell which list and row are playing.
            oldPosition=position;
            checkFromWhereIsPlaying=false;
            tonePickedPath=arrayOfMelodyResources.get(position);
            songPlaying.setText(arrayOfMelodyNames.get(position));

            // Asset descriptors point inside the app package, so the player needs the start offset
            // and length, not just the file descriptor.
            AssetFileDescriptor assetFile = assetFileArray.get(position);

            if (mediaPlayer != null)
                mediaPlayer.release();
            mediaPlayer = new MediaPlayer();


            mediaPlayer.setDataSource(assetFile.getFileDescriptor(), assetFile.getStartOffset(), assetFile.getLength());
            mediaPlayer.prepare();
            // On natural completion the vibration stops and the adapter is told the row finished,
            // so its play state resets.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    mVibrator.cancel();
                    songPlaying.clearAnimation();
                    songPlaying.setVisibility(View.VISIBLE);
                    songFinished = true;
                    appSongsAdapter.songFinished(position);
                }
            });
            // Vibration and the now-playing animation start before playback; songFinished is
            // cleared just before start.
            startVibration();
            songPlaying.startAnimation(songFromRight);
            songFinished = false;
            mediaPlayer.start();
        } catch (Exception e ){
            if (mediaPlayer != null)
                mediaPlayer.release();
            mediaPlayer =new MediaPlayer();
            return false;
        }
        return true;
    }

    /**
     * Mirror of appSongClicked for the phone list; the source test is inverted because
     * checkFromWhereIsPlaying is true when a phone song was playing.
     */
    public boolean phoneSongClicked(final int position) {
        try {
            if (mediaPlayer.isPlaying()) {
                if(!checkFromWhereIsPlaying){
                    appSongsAdapter.songFinished(oldPosition);
                    songPlaying.clearAnimation();
                    mVibrator.cancel();
                    songFinished = true;
                    mediaPlayer.stop();
                }else {
                    if (oldPosition == position) {
                        songPlaying.setText("");
                        songPlaying.clearAnimation();
                        mVibrator.cancel();
                        songFinished = true;
                        mediaPlayer.stop();
                        return false;
                    } else {
                        phoneSongsAdapter.songFinished(oldPosition);
                        songPlaying.clearAnimation();
                        mVibrator.cancel();
                        songFinished = true;
                        mediaPlayer.stop();
                    }
                }

            }
            oldPosition=position;
            if (mediaPlayer != null)
                mediaPlayer.release();
            mediaPlayer = new MediaPlayer();

            checkFromWhereIsPlaying=true;
            tonePickedPath = arrayListPathsPhone.get(position);
            songPlaying.setText(phoneSongTitles.get(position));


            mediaPlayer.release();
            // MediaPlayer.create prepares the player from the path parsed as a Uri and returns
            // null when creation fails; start below then throws, which the catch turns into false.
            mediaPlayer = MediaPlayer.create(getApplicationContext(), Uri.parse(tonePickedPath));

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    mVibrator.cancel();
                    songPlaying.clearAnimation();
                    songPlaying.setVisibility(View.VISIBLE);
                    songFinished = true;
                    phoneSongsAdapter.songFinished(position);
                }
            });
            songPlaying.startAnimation(songFromRight);
            startVibration();
            songFinished = false;
            mediaPlayer.start();
        } catch (Exception e ){
            if (mediaPlayer != null)
                mediaPlayer.release();
            mediaPlayer = new MediaPlayer();
            return false;
        }
        return true;
    }

    /**
     * Sets tonePickedPath from the list named by appOrPhone and clears the other adapter's mark.
     * It does not change appOrPhone itself.
     */
    public void setTonePath(int position) {
        if(appOrPhone) {
            tonePickedPath = arrayListPathsPhone.get(position);
            appSongsAdapter.setPickedSong(-1);
        }
        else{
            tonePickedPath = arrayOfMelodyResources.get(position);
            phoneSongsAdapter.setPickedSong(-1);

        }
    }

    /**
     * Vibrates only when the flag is on. The pattern is 0 ms wait, 600 ms on, 0 ms off, repeating,
     * so it runs until cancel, which stopping, completion, setVibrationOFF and onDestroy call.
     */
    private void startVibration() {
        if (vibrationOnOFF) {
            // Repeating pattern, looped from index 0
            long[] pattern = {0, 600, 0};
            mVibrator.vibrate(pattern, 0);
        }
    }

    /**
     * Releases the player and stops vibration, closes the asset descriptors (the first failure
     * ends the loop), clears Glide's memory cache and destroys the banner, taken as the holder's
     * first child.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mVibrator.cancel();
        }
        try {
            for (AssetFileDescriptor assetFile : assetFileArray) {
                assetFile.close();
            }
        } catch (Exception e){}
        try {
            GlideApp.get(this).clearMemory();
        } catch (Exception | OutOfMemoryError e){}

        if(BannerHolder!=null && BannerHolder.getChildCount()>0) {
            AdView adView = (AdView) BannerHolder.getChildAt(0);
            adView.destroy();
        }
    }

    /**
     * Finishes at once when there is no ad manager or showAd returns false; otherwise an
     * interstitial is showing and onInterstitialClose finishes. Any result set before this call is
     * kept.
     */
    @Override
    public void onBackPressed() {
        if (WebelinxAdManager.getInstance() == null || !WebelinxAdManager.getInstance().showAd(getString(R.string.Ad))) {
            finish();
        }
    }

    @Override
    public void onNativeLoaded(UnifiedNativeAd unifiedNativeAd) {

    }

    @Override
    public void onRewardedVideoEnds(String s, boolean b) {

    }

    @Override
    public void onInterstitialLoaded(String placement) {
    }

    @Override
    public void onInterstitialShow(String placement) {

    }

    /**
     * Completes the back or save flow after an interstitial shown by onBackPressed is closed.
     */
    @Override
    public void onInterstitialClose(String placement) {
        finish();
    }

    @Override
    public void onNativeClicked() {

    }

    @Override
    public void onBannerClicked() {

        if(BannerHolder.getChildCount()>0) {
            AdView adView = (AdView) BannerHolder.getChildAt(0);
            adView.destroy();
            BannerHolder.removeAllViews();
            if(WebelinxAdManager.getInstance()!=null) {
                BannerHolder.addView(WebelinxAdManager.getInstance().getBanner(this));
            }
        }
    }

    @Override
    public void onBannerLoaded() {
        // The holder is shown only once a banner loads, and hidden in onBannerFailedToLoad.
        if(BannerHolder!=null) {
            BannerHolder.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBannerFailedToLoad() {
        if(BannerHolder!=null) {
            BannerHolder.setVisibility(View.GONE);
        }
    }
}
