/*
 * Runs a tap-to-wake mini game shown when an alarm fires: an animated character is drawn every
 * frame, taps on its ears, eyes, arms and legs push a progress bar up, and idle frames drain it.
 * The constructor reads the alarm settings from preferences, loads every texture, and builds the
 * progress bar and the optional message font. resize must run before the first render or touch,
 * because it computes the layout and the touch zones that both use. render draws the UI, picks one
 * drawing routine from the current state and ends timed states, while touchDown changes that state
 * and the tap history that sets each tap's worth. When the bar fills, the awake image shows for
 * three seconds and the app exits; a tap on an enabled snooze button stores the snooze in
 * preferences and exits at once.
 */
package com.lorvirio.animation;

import com.lorvirio.AlarmMain;
import com.lorvirio.util.Constants;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;

/**
 * Works as both the renderer and the active input processor, so touchDown and render read and
 * write the same state fields. libGDX delivers input events on the render thread, so the two never
 * run at the same time.
 */
public class AnimationMain implements InputProcessor {

    //<editor-fold desc="Stanje animacije">
    private StateAnim stateAnim;
    /**
     * Body part shown as injured; NEUTRAL means none. While it is set, that part is drawn with its
     * still injury image instead of animating, and render clears it about one second after it was
     * set.
     */
    private InjuryAnim injuryAnim;

    /**
     * Last part whose tap counted as a different part. touchDown compares each new tap with it to
     * choose between sameAnimClicked and differentAnimClicked.
     */
    private StateAnim clickState;
    /**
     * Tap history kept by shiftClickValue: the part from the previous different tap.
     */
    private StateAnim clickState2;
    /**
     * History one step further back than clickState2. checkPrevPrevTouch compares the newest part
     * with it to spot taps that alternate between two parts.
     */
    private StateAnim clickState3;
    //</editor-fold>

    //<editor-fold desc="Važna polja">
    private Preferences sharedPreferences;
    /**
     * Difficulty level read from preferences, 1 when none is stored. It selects progressDifficult
     * and also sets the largest drain step per neutral frame.
     */
    private int levelOfAnimation; //Level animacije
    /**
     * Progress at which the character wakes; also the divisor that turns the fill width into
     * pixels per progress point.
     */
    private int maxProgress; //Maksimalan progres. ProgresBar.
    /**
     * Starts at 10, rises with taps and falls by random steps on neutral frames.
     * subValueProgressbar keeps it from going below 2.
     */
    private int progressValue;  //Trenutna vrednost progresa
    /**
     * Nano time base for all looping animations, so every part reads one clock and the loops stay
     * in step.
     */
    private long startTime;
    /**
     * Nano time of the last accepted tap. Click loops measure their elapsed time from it to know
     * when to return to NEUTRAL.
     */
    private long resultTime;
    /**
     * Nano time an injury began. It is also reused as the moment the character woke, for the
     * three-second exit delay.
     */
    private long resultTimeInjury;
    /**
     * Seconds since resultTime, refreshed each frame by the routine of the tapped part while its
     * click loop plays.
     */
    private float showResultTimeSeconds;
    /**
     * Seconds since resultTimeInjury, refreshed only on frames where the injured part is drawn;
     * render reads it to end the injury.
     */
    private float showResultTimeSecondsInjury;
    /**
     * Taps in a row on the same part. The fourth one causes an injury and sets the count back to
     * 0.
     */
    private int countSameAnim;
    /**
     * Two-step flag for ending an injury. render sets it false on a frame where the injury timer
     * is one second or less, and only after that can a reading above one second clear the injury
     * and set it true again.
     */
    private boolean flagR = true;
    /**
     * True only when a non-empty alarm message was found. It gates drawing the message box and its
     * text.
     */
    private boolean messageVisible = false;
    /**
     * Stays 0 when there is no message, so resize lays out the screen as if the message box took
     * no height.
     */
    private float textViewHeight = 0;
    /**
     * Set once in the constructor; the value read from preferences is not checked again later.
     */
    private boolean snoozeDisable; //Ako je vreme za snooze 0 onda je snooze disabled.
    /**
     * Reward scale for taps, set from the level: 6, 4 or 2 for levels 1, 2 and 3. Any other level
     * leaves it at 0 because the switch has no default.
     */
    private int progressDifficult;

    /**
     * Lower-left corner of the progress fill, computed in resize so the narrower and shorter fill
     * sits centered inside the bar background.
     */
    private float smallProgressBarX;
    private float smallProgressBarY;
    /**
     * Measured pixel width of the message text, used to center it horizontally.
     */
    private float bitmapFontWidth;
    /**
     * Alarm message from preferences, or an empty string when none is stored.
     */
    private String message;

    /**
     * Starts as the default font and is replaced by a generated font only when a message exists.
     * render still checks it for null before drawing.
     */
    private BitmapFont fontBtnText;
    /**
     * Created in setMessage whether or not a message exists, and released in dispose.
     */
    private FreeTypeFontGenerator generator;
    /**
     * Besides driving font generation, its characters field holds the message text that render
     * draws.
     */
    private FreeTypeFontGenerator.FreeTypeFontParameter parameter;

    //</editor-fold>

    private Sprite appBGSprite;

    /**
     * Its size drives the layout: the bar takes its width, a quarter of its height is the gap
     * between stacked elements, and the position set in resize is what touchDown hit-tests.
     */
    private Sprite snoozeBtn;
    /**
     * X that centers the snooze button. The bar background and the message box are drawn at this
     * same X.
     */
    private float snoozeTextPomeraj;
    /**
     * A quarter of the snooze button height, used as the gap between the stacked elements and the
     * screen edges.
     */
    private float cetvrtinaDugmeta;

    private Sprite textView;
    /**
     * Bottom Y of the message box, one gap below the top of the world.
     */
    private float messageY;

    /**
     * Bottom Y of the bar background, one gap below the message box.
     */
    private float progressBarY;
    /**
     * Pixel sizes of the rounded bar textures, filled in setProgressBar from the snooze button
     * size.
     */
    private int rectW_BG;
    private int rectH_BG;
    private int rectW_Front;
    private int rectH_Front;
    /**
     * Pixels of fill per progress point: the full fill width divided by maxProgress.
     */
    private float scaleProgressValue;
    /**
     * Rounded textures for the bar background and the fill, both made by createRoundedRectangle.
     */
    private Sprite spriteProgressBarBG;
    private Sprite spriteProgressBarFront;

    /**
     * First body frame. Only its width and height are read, and they set the body size for layout,
     * touch zones and the Y conversion in calculateY.
     */
    private Sprite bunnyDefault_1;

    /**
     * First background frame. It is kept as a Sprite but only serves as an entry in
     * backgroundAnimation.
     */
    private Sprite animationBG;

    /**
     * Looping background behind the character, not drawn once the character is awake.
     */
    private Animation backgroundAnimation;
    /**
     * Lower-left corner where the background and body are drawn, computed in resize.
     */
    private float animationX;
    private float animationY;

    private Animation defaultBodyAnimation;
    /**
     * First frames of each part. Their sizes give the touch zone sizes in initVector2; the two leg
     * sprites are also drawn as-is, since legs have no idle loop.
     */
    private Sprite leftEarSprite;
    private Sprite leftEyeSprite;
    private Sprite leftArmSprite;
    private Sprite leftLegSprite;
    private Sprite rightEarSprite;
    private Sprite rightEyeSprite;
    private Sprite rightArmSprite;
    private Sprite rightLegSprite;

    /**
     * Idle loops for the ears, eyes and arms, played whenever that part is neither tapped nor
     * injured.
     */
    private Animation leftEarAnimation;
    private Animation leftEyeAnimation;
    private Animation leftArmAnimation;
    private Animation rightEarAnimation;
    private Animation rightEyeAnimation;
    private Animation rightArmAnimation;

    /**
     * Five-frame ping-pong loops played on a part while the state says that part was tapped.
     */
    private Animation leftEarBodyAnim;
    private Animation leftEyeBodyAnim;
    private Animation leftArmBodyAnim;
    private Animation leftLegBodyAnim;
    private Animation rightEarBodyAnim;
    private Animation rightEyeBodyAnim;
    private Animation rightArmBodyAnim;
    private Animation rightLegBodyAnim;

    //<editor-fold desc="Ubod">
    private Sprite leftEarInjury;
    /**
     * Still images drawn in place of a part while it is the injured one.
     */
    private Sprite leftEyeInjury;
    private Sprite leftArmInjury;
    private Sprite leftLegInjury;
    private Sprite rightEarInjury;
    private Sprite rightEyeInjury;
    private Sprite rightArmInjury;
    private Sprite rightLegInjury;
    //</editor-fold>

    private Sprite awakeSprite;

    //<editor-fold desc="Vector2">
    private Vector2 levoUvo;    //Leva rupa za uvo.
    /**
     * Each zone vector holds a top-left corner with X in world units and Y counted down from the
     * top of the body image; each ...Lenght vector holds that zone's width and height.
     */
    private Vector2 levoUvoLenght;

    private Vector2 desnoUvo;   //Desna rupa za uvo.
    private Vector2 desnoUvoLenght;

    private Vector2 levoOko;
    private Vector2 levoOkoLenght;

    private Vector2 desnoOko;
    private Vector2 desnoOkoLenght;

    private Vector2 levaRuka;
    private Vector2 levaRukaLenght;

    private Vector2 desnaRuka;
    private Vector2 desnaRukaLenght;

    private Vector2 levaNoga;
    private Vector2 levaNogaLenght;

    private Vector2 desnaNoga;
    private Vector2 desnaNogaLenght;

    /**
     * Texture that outlines all touch zones in red. drawPixmap rebuilds it on every resize.
     */
    private Sprite previewTouchPoints;
    //</editor-fold>

    public AnimationMain(){
        // All alarm settings come from the ALARM_DATA preferences.
        sharedPreferences = Gdx.app.getPreferences("ALARM_DATA");
        levelOfAnimation=sharedPreferences.getInteger("Level",1);
        // A snooze time of 0, or no stored value at all, hides the snooze button and makes taps in
        // its area skip the snooze action and go on to the body zones.
        if (sharedPreferences.getInteger("AlarmSnoozeTimeTemp",0)==0){
            snoozeDisable=true;
        }else snoozeDisable=false;
        // Must come after levelOfAnimation is read, because it maps that level to
        // progressDifficult.
        setProgress();

        // Stores false at the start, so unless the snooze button is tapped the flag left in
        // preferences at exit is false.
        sharedPreferences.putBoolean("SnoozeActivated", false);
        sharedPreferences.flush();

        // Everything starts idle: no part tapped, no injury and an empty tap history.
        stateAnim = StateAnim.NEUTRAL;
        clickState = StateAnim.NEUTRAL;
        clickState2 = StateAnim.NEUTRAL;
        clickState3 = StateAnim.NEUTRAL;
        injuryAnim = InjuryAnim.NEUTRAL;

        countSameAnim = 0;
        // Routes touches to touchDown. Back and menu keys are caught so they do not leave this
        // screen; the key callbacks below do nothing with them.
        Gdx.input.setInputProcessor(this);
        Gdx.input.setCatchBackKey(true);
        Gdx.input.setCatchMenuKey(true);
        // Start of the shared animation clock.
        startTime = TimeUtils.nanoTime();

        // Order matters: setProgressBar needs the snooze button texture and setMessage the message
        // box texture, both made by initTextures, and resize later needs the sprites made by
        // loadAnimationRes.
        initTextures();
        loadAnimationRes();
        setProgressBar();

        setMessage();
    }

    //Postavljanje težine izlaženje iz igice
    private void setProgress(){
        // Lower levels give larger rewards for varied taps. Example: level 1 sets 6, so a tap on a
        // new part adds 4 to 6 points.
        switch (levelOfAnimation){
            case 1: progressDifficult=6;
                break;
            case 2: progressDifficult=4;
                break;
            case 3: progressDifficult=2;
                break;
        }
    }

    private void setProgressBar(){
        // Example with a 400 by 100 snooze button: background 400 by 70, fill 380 by 49, scale 380
        // / 200 = 1.9 pixels per point, so the starting value of 10 shows a 19-pixel fill.
        rectW_BG = (int) snoozeBtn.getWidth();
        rectH_BG = (int) (snoozeBtn.getHeight()*0.7);
        rectW_Front = (int) (rectW_BG*0.95);
        rectH_Front = (int) (rectH_BG*0.7);

        // Both the wake threshold and the full bar width in points.
        maxProgress = 200;  //Ukupno procita
        scaleProgressValue = (float)rectW_Front/maxProgress;
        progressValue = 10; //Trenutna vrednost traka
        // The background corner radius is half its height, which makes both ends fully round; the
        // fill uses a third of the background height as its radius.
        Texture bg = new Texture(createRoundedRectangle(rectW_BG,rectH_BG,rectH_BG/2, AlarmMain.barColorBack));
        spriteProgressBarBG=new Sprite(bg);

        Texture front = new Texture(createRoundedRectangle(rectW_Front,rectH_Front,rectH_BG/3,AlarmMain.barColorFront));
        spriteProgressBarFront=new Sprite(front);
    }

    //Postavljanje poruke ako postoji.
    private void setMessage(){
        // The default font is assigned first, so fontBtnText holds a font even when no message is
        // set.
        fontBtnText = new BitmapFont();
        generator = new FreeTypeFontGenerator(Gdx.files.internal("fontBtnText.ttf"));
        parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        // Font size in pixels is half the message box height.
        parameter.size = (int) (textView.getHeight() / 2f);
        message = sharedPreferences.getString("AlarmMessage","");
        // An empty message leaves messageVisible false and textViewHeight 0, so neither the box
        // nor the text is drawn and the layout gains that space.
        if (message.length()>0){
            parameter.color = AlarmMain.textColor;
            // Only the message's own characters are generated into the font, and render draws this
            // same string back from the parameter.
            parameter.characters = message;
            fontBtnText = generator.generateFont(parameter);

            // The measured width lets render center the text.
            final GlyphLayout layout = new GlyphLayout();
            layout.setText(fontBtnText, message);
            bitmapFontWidth = layout.width;

            messageVisible = true;

            textViewHeight = textView.getHeight();
        }
    }

    //<editor-fold desc="Init">

    //Crtanje zona osetljivih na dodir (pregled)
    private void drawPixmap(){
        // Outlines every touch zone in red on an image the size of the body, using the zone
        // coordinates just set by initVector2.
        Pixmap pixmap1 = new Pixmap((int) bunnyDefault_1.getWidth(), (int) bunnyDefault_1.getHeight(), Pixmap.Format.RGBA8888);
        pixmap1.setColor(Color.RED);

        pixmap1.drawRectangle((int)levoUvo.x,(int)levoUvo.y,(int)levoUvoLenght.x,(int)levoUvoLenght.y);
        pixmap1.drawRectangle((int)levoOko.x, (int)levoOko.y, (int) levoOkoLenght.x, (int) levoOkoLenght.y);
        pixmap1.drawRectangle((int)levaRuka.x, (int)levaRuka.y, (int) levaRukaLenght.x, (int) levaRukaLenght.y);
        pixmap1.drawRectangle((int) levaNoga.x, (int) levaNoga.y, (int) levaNogaLenght.x, (int) levaNogaLenght.y);

        pixmap1.drawRectangle((int)desnoUvo.x,(int)desnoUvo.y,(int)desnoUvoLenght.x,(int)desnoUvoLenght.y);
        pixmap1.drawRectangle((int) desnoOko.x, (int) desnoOko.y, (int) desnoOkoLenght.x, (int) desnoOkoLenght.y);
        pixmap1.drawRectangle((int) desnaRuka.x, (int) desnaRuka.y, (int) desnaRukaLenght.x, (int) desnaRukaLenght.y);
        pixmap1.drawRectangle((int) desnaNoga.x, (int) desnaNoga.y, (int) desnaNogaLenght.x, (int) desnaNogaLenght.y);

        // The pixels now live in the texture, so the pixmap is freed right away.
        Texture t = new Texture(pixmap1);
        pixmap1.dispose();
        // The preview of the last resize is replaced, so its texture is freed.
        if (previewTouchPoints != null) {
            previewTouchPoints.getTexture().dispose();
        }
        previewTouchPoints = new Sprite(t);
    }

    /**
     * Rebuilds the eight touch zones from the current sprite sizes and world width. It is called
     * from resize, so it needs the sprites from loadAnimationRes to exist.
     */
    private void initVector2(){
        levoUvo = new Vector2();
        desnoUvo = new Vector2();
        levoOko = new Vector2();
        levaNoga = new Vector2();
        desnoOko = new Vector2();
        levaRuka = new Vector2();
        desnaRuka = new Vector2();
        desnaNoga = new Vector2();

        levoUvoLenght = new Vector2();
        desnoUvoLenght = new Vector2();
        levoOkoLenght = new Vector2();
        desnoOkoLenght = new Vector2();
        levaRukaLenght = new Vector2();
        desnaRukaLenght = new Vector2();
        levaNogaLenght = new Vector2();
        desnaNogaLenght = new Vector2();

        // Example: with a world width of 720 and a body 400 wide, the offset is 160, and the left
        // ear zone starts at X 160 + 60 = 220.
        float pomeraj = (Constants.WORLD_W-bunnyDefault_1.getWidth())/2; //Pomeraj od koordinatnog pocetka u X pravcu

        //Pravi se zona koja reaguje na touch
        levoUvo.x = (int) (pomeraj+(bunnyDefault_1.getWidth()*0.15));
        // Ear zones begin at the top edge of the body image, since these Y values count down from
        // the top.
        levoUvo.y = 0;
        levoUvoLenght.x = (int) leftEarSprite.getWidth();
        levoUvoLenght.y = (int) leftEarSprite.getHeight();

        // The fractions place each zone over its part of the body image; each zone size comes from
        // that part's first-frame sprite.
        levoOko.x = (int) (pomeraj+(bunnyDefault_1.getWidth()*0.21));
        levoOko.y = (int) (bunnyDefault_1.getHeight()*0.3);
        levoOkoLenght.x = (int) leftEyeSprite.getWidth();
        levoOkoLenght.y = (int) leftEyeSprite.getHeight();

        levaRuka.x = (int) (pomeraj+(bunnyDefault_1.getWidth()*0.209));
        levaRuka.y = (int) (bunnyDefault_1.getHeight()*0.599);
        levaRukaLenght.x = (int) leftArmSprite.getWidth();
        levaRukaLenght.y = (int) leftArmSprite.getHeight();

        // The right-side zones use their own fractions and sizes; they are not mirrored from the
        // left side.
        desnoUvo.x = (int) (pomeraj+(bunnyDefault_1.getWidth()*0.55));
        desnoUvo.y = 0;
        desnoUvoLenght.x = (int) rightEarSprite.getWidth();
        desnoUvoLenght.y = (int) rightEarSprite.getHeight();

        desnaRuka.x = (int) (pomeraj+(bunnyDefault_1.getWidth()*0.558));
        desnaRuka.y = (int) (bunnyDefault_1.getHeight()*0.595);
        desnaRukaLenght.x = (int) rightArmSprite.getWidth();
        desnaRukaLenght.y = (int) rightArmSprite.getHeight();

        desnoOko.x = (int) (pomeraj+(bunnyDefault_1.getWidth()*0.55));
        desnoOko.y = (int) (bunnyDefault_1.getHeight()*0.3);
        desnoOkoLenght.x = (int) rightEyeSprite.getWidth();
        desnoOkoLenght.y = (int) rightEyeSprite.getHeight();

        levaNoga.x = (int) (pomeraj+(bunnyDefault_1.getWidth()*0.28));
        // Leg zones are bottom-aligned: body height minus leg height puts the lower edge of the
        // zone on the lower edge of the body.
        levaNoga.y = (int) (bunnyDefault_1.getHeight()-leftLegSprite.getHeight());
        levaNogaLenght.x = (int) leftLegSprite.getWidth();
        levaNogaLenght.y = (int) leftLegSprite.getHeight();

        desnaNoga.x = (int) (pomeraj+(bunnyDefault_1.getWidth()*0.5));
        desnaNoga.y = (int) (bunnyDefault_1.getHeight()-rightLegSprite.getHeight());
        desnaNogaLenght.x = (int) rightLegSprite.getWidth();
        desnaNogaLenght.y = (int) rightLegSprite.getHeight();

        // Redraws the outline preview from the zones just computed.
        drawPixmap();
    }

    private void initTextures() {

        // The app background path comes straight from AlarmMain.bgAppName; all other images come
        // from the AlarmMain.resourseName folder.
        appBGSprite = new Sprite(new Texture(AlarmMain.bgAppName));

        snoozeBtn = new Sprite(new Texture(AlarmMain.resourseName + "/btn_snooze_game.png"));

        textView = new Sprite(new Texture(AlarmMain.resourseName + "/btn_message_box.png"));

        // Shown in place of the character once the bar is full.
        awakeSprite = new Sprite(new Texture(AlarmMain.resourseName+"/awake_bunny.png"));

        //<editor-fold desc="Injury IMG">
        leftEarInjury = new Sprite(new Texture(AlarmMain.resourseName+"/left_ear_injury.png"));
        leftEyeInjury = new Sprite(new Texture(AlarmMain.resourseName+"/left_eye_injury.png"));
        leftArmInjury = new Sprite(new Texture(AlarmMain.resourseName+"/left_arm_injury.png"));
        leftLegInjury = new Sprite(new Texture(AlarmMain.resourseName+"/left_leg_injury.png"));
        rightEarInjury = new Sprite(new Texture(AlarmMain.resourseName+"/right_ear_injury.png"));
        rightEyeInjury = new Sprite(new Texture(AlarmMain.resourseName+"/right_eye_injury.png"));
        rightArmInjury = new Sprite(new Texture(AlarmMain.resourseName+"/right_arm_injury.png"));
        rightLegInjury = new Sprite(new Texture(AlarmMain.resourseName+"/right_leg_injury.png"));
        //</editor-fold>
    }

    private void loadAnimationRes() {
        //<editor-fold desc="Background Anim">
        animationBG = new Sprite(new Texture(AlarmMain.resourseName+"/animation_bg_1.png"));
        // Frames 1, 2, 3, 2 make a back-and-forth loop; at 0.15 s per frame one cycle lasts 0.6 s.
        Array<TextureRegion> animationBGList = new Array<TextureRegion>();
        animationBGList.add(animationBG);
        animationBGList.add(new TextureRegion(new Texture(AlarmMain.resourseName+"/animation_bg_2.png")));
        animationBGList.add(new TextureRegion(new Texture(AlarmMain.resourseName+"/animation_bg_3.png")));
        animationBGList.add(new TextureRegion(new Texture(AlarmMain.resourseName+"/animation_bg_2.png")));
        backgroundAnimation = new Animation(0.15f, animationBGList, Animation.PlayMode.LOOP);
        //</editor-fold>

        //<editor-fold desc="Default Body">
        Array<TextureRegion> defaultBodyList = new Array<TextureRegion>();
        // The first body frame doubles as the size reference for the whole screen. Four frames at
        // 0.25 s give a one-second body loop.
        bunnyDefault_1 = new Sprite(new Texture(AlarmMain.resourseName+"/animation_body_1.png"));
        defaultBodyList.add(bunnyDefault_1);
        defaultBodyList.add(new TextureRegion(new Texture(AlarmMain.resourseName+"/animation_body_2.png")));
        defaultBodyList.add(new TextureRegion(new Texture(AlarmMain.resourseName+"/animation_body_3.png")));
        defaultBodyList.add(new TextureRegion(new Texture(AlarmMain.resourseName+"/animation_body_2.png")));
        defaultBodyAnimation = new Animation(0.25f, defaultBodyList, Animation.PlayMode.LOOP);
        //</editor-fold>

        //<editor-fold desc="Default Left Ear">
        Array<TextureRegion> leftEarAnimationList = new Array<TextureRegion>();
        // The first frame is kept as a Sprite so initVector2 can read the ear size for its zone;
        // the ear, arm and eye loops below all share this four-frame, 0.25 s pattern.
        leftEarSprite = new Sprite(new Texture(AlarmMain.resourseName+"/animation_left_ear_1.png"));
        leftEarAnimationList.add(leftEarSprite);
        leftEarAnimationList.add(new TextureRegion(new Texture(AlarmMain.resourseName+"/animation_left_ear_2.png")));
        leftEarAnimationList.add(new TextureRegion(new Texture(AlarmMain.resourseName+"/animation_left_ear_3.png")));
        leftEarAnimationList.add(new TextureRegion(new Texture(AlarmMain.resourseName+"/animation_left_ear_2.png")));
        leftEarAnimation = new Animation(0.25f, leftEarAnimationList, Animation.PlayMode.LOOP);
        //</editor-fold>

        //<editor-fold desc="Default Left Arm">
        Array<TextureRegion> leftArmAnimationList = new Array<TextureRegion>();
        leftArmSprite = new Sprite(new Texture(AlarmMain.resourseName+"/animation_left_arm_1.png"));
        leftArmAnimationList.add(leftArmSprite);
        leftArmAnimationList.add(new TextureRegion(new Texture(AlarmMain.resourseName+"/animation_left_arm_2.png")));
        leftArmAnimationList.add(new TextureRegion(new Texture(AlarmMain.resourseName+"/animation_left_arm_3.png")));
        leftArmAnimationList.add(new TextureRegion(new Texture(AlarmMain.resourseName+"/animation_left_arm_2.png")));
        leftArmAnimation = new Animation(0.25f, leftArmAnimationList, Animation.PlayMode.LOOP);
        //</editor-fold>

        //<editor-fold desc="Default Left Eye">
        Array<TextureRegion> leftEyeAnimationList = new Array<TextureRegion>();
        leftEyeSprite = new Sprite(new Texture(AlarmMain.resourseName+"/animation_left_eye_1.png"));
        leftEyeAnimationList.add(leftEyeSprite);
        leftEyeAnimationList.add(new TextureRegion(new Texture(AlarmMain.resourseName+"/animation_left_eye_2.png")));
        leftEyeAnimationList.add(new TextureRegion(new Texture(AlarmMain.resourseName+"/animation_left_eye_3.png")));
        leftEyeAnimationList.add(new TextureRegion(new Texture(AlarmMain.resourseName+"/animation_left_eye_2.png")));
        leftEyeAnimation = new Animation(0.25f, leftEyeAnimationList, Animation.PlayMode.LOOP);
        //</editor-fold>

        //<editor-fold desc="Default Right Ear">
        Array<TextureRegion> rightEarAnimationList = new Array<TextureRegion>();
        rightEarSprite = new Sprite(new Texture(AlarmMain.resourseName+"/animation_right_ear_1.png"));
        rightEarAnimationList.add(rightEarSprite);
        rightEarAnimationList.add(new TextureRegion(new Texture(AlarmMain.resourseName+"/animation_right_ear_2.png")));
        rightEarAnimationList.add(new TextureRegion(new Texture(AlarmMain.resourseName+"/animation_right_ear_3.png")));
        rightEarAnimationList.add(new TextureRegion(new Texture(AlarmMain.resourseName+"/animation_right_ear_2.png")));
        rightEarAnimation = new Animation(0.25f, rightEarAnimationList, Animation.PlayMode.LOOP);
        //</editor-fold>

        //<editor-fold desc="Default Right Arm">
        Array<TextureRegion> rightArmAnimationList = new Array<TextureRegion>();
        rightArmSprite = new Sprite(new Texture(AlarmMain.resourseName+"/animation_right_arm_1.png"));
        rightArmAnimationList.add(rightArmSprite);
        rightArmAnimationList.add(new TextureRegion(new Texture(AlarmMain.resourseName+"/animation_right_arm_2.png")));
        rightArmAnimationList.add(new TextureRegion(new Texture(AlarmMain.resourseName+"/animation_right_arm_3.png")));
        rightArmAnimationList.add(new TextureRegion(new Texture(AlarmMain.resourseName+"/animation_right_arm_2.png")));
        rightArmAnimation = new Animation(0.25f, rightArmAnimationList, Animation.PlayMode.LOOP);
        //</editor-fold>

        //<editor-fold desc="Default Right Eye">
        Array<TextureRegion> rightEyeAnimationList = new Array<TextureRegion>();
        rightEyeSprite = new Sprite(new Texture(AlarmMain.resourseName+"/animation_right_eye_1.png"));
        rightEyeAnimationList.add(rightEyeSprite);
        rightEyeAnimationList.add(new TextureRegion(new Texture(AlarmMain.resourseName+"/animation_right_eye_2.png")));
        rightEyeAnimationList.add(new TextureRegion(new Texture(AlarmMain.resourseName+"/animation_right_eye_3.png")));
        rightEyeAnimationList.add(new TextureRegion(new Texture(AlarmMain.resourseName+"/animation_right_eye_2.png")));
        rightEyeAnimation = new Animation(0.25f, rightEyeAnimationList, Animation.PlayMode.LOOP);
        //</editor-fold>

        //<editor-fold desc="Default Legs">
        leftLegSprite = new Sprite(new Texture(AlarmMain.resourseName+"/animation_left_leg.png"));
        rightLegSprite = new Sprite(new Texture(AlarmMain.resourseName+"/animation_right_leg.png"));
        //</editor-fold>

        //<editor-fold desc="Left Ear Click Animation">
        float speed = 0.1f;
        // Click frames run 1, 2, 3, 2, 3 and LOOP_PINGPONG plays them forward then back. Sprite is
        // a TextureRegion, which is why render can cast each key frame back. At 0.1 s per frame,
        // isAnimationFinished reports these five frames done about half a second after the tap,
        // which sends the state back to NEUTRAL.
        Array<Sprite> leftEarBodyAnimList = new Array<Sprite>();
        Sprite leftEarB1 = new Sprite(new Texture(AlarmMain.resourseName+"/left_ear_1.png"));
        Sprite leftEarB2 = new Sprite(new Texture(AlarmMain.resourseName+"/left_ear_2.png"));
        Sprite leftEarB3 = new Sprite(new Texture(AlarmMain.resourseName+"/left_ear_3.png"));
        leftEarBodyAnimList.add(leftEarB1);
        leftEarBodyAnimList.add(leftEarB2);
        leftEarBodyAnimList.add(leftEarB3);
        leftEarBodyAnimList.add(leftEarB2);
        leftEarBodyAnimList.add(leftEarB3);
        leftEarBodyAnim = new Animation(speed, leftEarBodyAnimList, Animation.PlayMode.LOOP_PINGPONG);
        //</editor-fold>

        //<editor-fold desc="Right Ear Click Animation">
        Array<Sprite> rightEarBodyAnimList = new Array<Sprite>();
        // Same five-frame pattern and 0.1 s speed as the left ear, for the right ear.
        Sprite rightEarB1 = new Sprite(new Texture(AlarmMain.resourseName+"/right_ear_1.png"));
        Sprite rightEarB2 = new Sprite(new Texture(AlarmMain.resourseName+"/right_ear_2.png"));
        Sprite rightEarB3 = new Sprite(new Texture(AlarmMain.resourseName+"/right_ear_3.png"));
        rightEarBodyAnimList.add(rightEarB1);
        rightEarBodyAnimList.add(rightEarB2);
        rightEarBodyAnimList.add(rightEarB3);
        rightEarBodyAnimList.add(rightEarB2);
        rightEarBodyAnimList.add(rightEarB3);
        rightEarBodyAnim = new Animation(speed, rightEarBodyAnimList, Animation.PlayMode.LOOP_PINGPONG);
        //</editor-fold>

        //<editor-fold desc="Left Eye Click Animation">
        Array<Sprite> leftEyeBodyAnimList = new Array<Sprite>();
        // Same pattern for the left eye.
        Sprite leftEyeB1 = new Sprite(new Texture(AlarmMain.resourseName+"/left_eye_1.png"));
        Sprite leftEyeB2 = new Sprite(new Texture(AlarmMain.resourseName+"/left_eye_2.png"));
        Sprite leftEyeB3 = new Sprite(new Texture(AlarmMain.resourseName+"/left_eye_3.png"));
        leftEyeBodyAnimList.add(leftEyeB1);
        leftEyeBodyAnimList.add(leftEyeB2);
        leftEyeBodyAnimList.add(leftEyeB3);
        leftEyeBodyAnimList.add(leftEyeB2);
        leftEyeBodyAnimList.add(leftEyeB3);
        leftEyeBodyAnim = new Animation(speed, leftEyeBodyAnimList, Animation.PlayMode.LOOP_PINGPONG);
        //</editor-fold>

        //<editor-fold desc="Right Eye Click Animation">
        Array<Sprite> rightEyeBodyAnimList = new Array<Sprite>();
        // Same pattern for the right eye.
        Sprite rightEyeB1 = new Sprite(new Texture(AlarmMain.resourseName+"/right_eye_1.png"));
        Sprite rightEyeB2 = new Sprite(new Texture(AlarmMain.resourseName+"/right_eye_2.png"));
        Sprite rightEyeB3 = new Sprite(new Texture(AlarmMain.resourseName+"/right_eye_3.png"));
        rightEyeBodyAnimList.add(rightEyeB1);
        rightEyeBodyAnimList.add(rightEyeB2);
        rightEyeBodyAnimList.add(rightEyeB3);
        rightEyeBodyAnimList.add(rightEyeB2);
        rightEyeBodyAnimList.add(rightEyeB3);
        rightEyeBodyAnim = new Animation(speed, rightEyeBodyAnimList, Animation.PlayMode.LOOP_PINGPONG);
        //</editor-fold>

        //<editor-fold desc="Left Arm Click Animation">
        Array<Sprite> leftArmBodyAnimList = new Array<Sprite>();
        // Same pattern for the left arm.
        Sprite leftArmB1 = new Sprite(new Texture(AlarmMain.resourseName+"/left_arm_1.png"));
        Sprite leftArmB2 = new Sprite(new Texture(AlarmMain.resourseName+"/left_arm_2.png"));
        Sprite leftArmB3 = new Sprite(new Texture(AlarmMain.resourseName+"/left_arm_3.png"));
        leftArmBodyAnimList.add(leftArmB1);
        leftArmBodyAnimList.add(leftArmB2);
        leftArmBodyAnimList.add(leftArmB3);
        leftArmBodyAnimList.add(leftArmB2);
        leftArmBodyAnimList.add(leftArmB3);
        leftArmBodyAnim = new Animation(speed, leftArmBodyAnimList, Animation.PlayMode.LOOP_PINGPONG);
        //</editor-fold>

        //<editor-fold desc="Right Arm Click Animation">
        Array<Sprite> rightArmBodyAnimList = new Array<Sprite>();
        // Same pattern for the right arm.
        Sprite rightArmB1 = new Sprite(new Texture(AlarmMain.resourseName+"/right_arm_1.png"));
        Sprite rightArmB2 = new Sprite(new Texture(AlarmMain.resourseName+"/right_arm_2.png"));
        Sprite rightArmB3 = new Sprite(new Texture(AlarmMain.resourseName+"/right_arm_3.png"));
        rightArmBodyAnimList.add(rightArmB1);
        rightArmBodyAnimList.add(rightArmB2);
        rightArmBodyAnimList.add(rightArmB3);
        rightArmBodyAnimList.add(rightArmB2);
        rightArmBodyAnimList.add(rightArmB3);
        rightArmBodyAnim = new Animation(speed, rightArmBodyAnimList, Animation.PlayMode.LOOP_PINGPONG);
        //</editor-fold>

        //<editor-fold desc="Left Leg Click Animation">
        Array<Sprite> leftLegBodyAnimList = new Array<Sprite>();
        // Same pattern for the left leg; unlike the idle legs, a tapped leg does animate.
        Sprite leftLegB1 = new Sprite(new Texture(AlarmMain.resourseName+"/left_leg_1.png"));
        Sprite leftLegB2 = new Sprite(new Texture(AlarmMain.resourseName+"/left_leg_2.png"));
        Sprite leftLegB3 = new Sprite(new Texture(AlarmMain.resourseName+"/left_leg_3.png"));
        leftLegBodyAnimList.add(leftLegB1);
        leftLegBodyAnimList.add(leftLegB2);
        leftLegBodyAnimList.add(leftLegB3);
        leftLegBodyAnimList.add(leftLegB2);
        leftLegBodyAnimList.add(leftLegB3);
        leftLegBodyAnim = new Animation(speed, leftLegBodyAnimList, Animation.PlayMode.LOOP_PINGPONG);
        //</editor-fold>

        //<editor-fold desc="Right Leg Click Animation">
        Array<Sprite> rightLegBodyAnimList = new Array<Sprite>();
        // Same pattern for the right leg.
        Sprite rightLegB1 = new Sprite(new Texture(AlarmMain.resourseName+"/right_leg_1.png"));
        Sprite rightLegB2 = new Sprite(new Texture(AlarmMain.resourseName+"/right_leg_2.png"));
        Sprite rightLegB3 = new Sprite(new Texture(AlarmMain.resourseName+"/right_leg_3.png"));
        rightLegBodyAnimList.add(rightLegB1);
        rightLegBodyAnimList.add(rightLegB2);
        rightLegBodyAnimList.add(rightLegB3);
        rightLegBodyAnimList.add(rightLegB2);
        rightLegBodyAnimList.add(rightLegB3);
        rightLegBodyAnim = new Animation(speed, rightLegBodyAnimList, Animation.PlayMode.LOOP_PINGPONG);
        //</editor-fold>
    }
    //</editor-fold>

    public void dispose() {

        // Releases the FreeType generator made in setMessage.
        generator.dispose();
    }

    //Metoda koja radi kada se menja veličina.
    public void resize() {
        // Touch zones are rebuilt first; they depend only on sprite sizes and the world width. The
        // lines after that stack the screen from the top down: message box, gap, bar, then the
        // body centered in what is left.
        initVector2();

        cetvrtinaDugmeta = snoozeBtn.getHeight()/4f;

        snoozeTextPomeraj = (Constants.WORLD_W-snoozeBtn.getWidth())/2f;

        // Example: world height 1280, message box 100 high, snooze button 100 high (gap 25):
        // messageY is 1280 - 125 = 1155, and with a 70-high bar background progressBarY is 1155 -
        // 95 = 1060.
        messageY = Constants.WORLD_H-(textViewHeight+cetvrtinaDugmeta);

        progressBarY = messageY - (cetvrtinaDugmeta+spriteProgressBarBG.getHeight());

        // Centers the body horizontally, the same offset initVector2 adds to the zone X values.
        animationX = (Constants.WORLD_W-bunnyDefault_1.getWidth())/2f;

        // Centers the fill inside the background. With a 400 by 70 background and a 380 by 49
        // fill, the fill sits 10 pixels in and, after truncation, 10 pixels up.
        smallProgressBarX = (int) (snoozeTextPomeraj+((spriteProgressBarBG.getWidth()-spriteProgressBarFront.getWidth())/2));

        smallProgressBarY = (int) (progressBarY+((spriteProgressBarBG.getHeight()-spriteProgressBarFront.getHeight())/2));

        // Centers the body in the space between the top of the snooze button and the bottom of the
        // bar. Continuing the example with a 600-high body: that space is 1280 - (75 + 100 + 100 +
        // 70) = 935, so animationY is (935 - 600) / 2 + 25 + 100 = 292.5.
        animationY = (Constants.WORLD_H-(cetvrtinaDugmeta*3+snoozeBtn.getHeight()+textViewHeight+spriteProgressBarBG.getHeight())-bunnyDefault_1.getHeight())/2f+cetvrtinaDugmeta+snoozeBtn.getHeight();

        // The stored button position is what touchDown hit-tests; drawing passes the same values
        // explicitly.
        snoozeBtn.setX((int) snoozeTextPomeraj);
        snoozeBtn.setY((int) cetvrtinaDugmeta);

    }

    /**
     * Needs resize to have run first. It begins and ends the batch itself, so the batch must not
     * already be open when it is called.
     */
    public void render(SpriteBatch sb) {
        sb.begin();

        //<editor-fold desc="Crtanje UI Dela">
        drawBatch(sb,appBGSprite,0,0);

        // The bar background is always drawn; the fill goes on top of it only while progress is
        // strictly between 0 and maxProgress.
        sb.draw(spriteProgressBarBG,snoozeTextPomeraj,progressBarY);

        // The snooze button is hidden when snooze is disabled.
        if (!snoozeDisable) {
            drawBatch(sb, snoozeBtn, snoozeTextPomeraj, cetvrtinaDugmeta);
        }

        // Any exception while drawing the message is caught and ignored, so the rest of the frame
        // is still drawn.
        try {
            if (messageVisible) {
                drawBatch(sb, textView, snoozeTextPomeraj, messageY);
                if (fontBtnText!=null){
                    // Text is centered by its measured width. Its Y is half a gap below the world
                    // top, lowered by half the space the cap height leaves inside the box.
                    fontBtnText.draw(sb, parameter.characters, (Constants.WORLD_W - bitmapFontWidth) / 2, Constants.WORLD_H - (cetvrtinaDugmeta / 2 + ((textView.getHeight() - fontBtnText.getCapHeight()) / 2)));
                }
            }
        }catch (Exception e){
        }

        // Reaching maxProgress switches the state to AWAKE once and records when.
        // subValueProgressbar keeps the value at 2 or more and every addition is positive, so only
        // the upper bound is ever crossed.
        if(progressValue < maxProgress && progressValue > 0){
            drawProgressBar(sb,spriteProgressBarFront,smallProgressBarX,smallProgressBarY);
        }else{
            if (stateAnim != StateAnim.AWAKE) {
                // The wake moment is stored in resultTimeInjury, which the AWAKE branch below
                // reads for its three-second delay.
                resultTimeInjury = TimeUtils.nanoTime();
                stateAnim = StateAnim.AWAKE;
            }
        }
        //</editor-fold>

        //<editor-fold desc="Crtanje animacije">
        if (stateAnim != StateAnim.AWAKE)   backgroundAnimationPlay(sb);

        // Exactly one routine draws the character each frame. The tapped-part routines differ only
        // in which part plays its click loop and, when that ends, sends the state back to NEUTRAL.
        if (stateAnim==StateAnim.NEUTRAL){
            neutralAnimationFunction(sb);
            // Progress drains only in the neutral state, so a playing click loop or a tapped-part
            // injury pauses it. Each frame takes a random whole step from 1 to levelOfAnimation:
            // level 1 always takes 1, level 3 takes 1, 2 or 3.
            if (progressValue > 2){
                subValueProgressbar((int) ((Math.random()*levelOfAnimation)+1));
            }
        }else if (stateAnim == StateAnim.LEFT_EAR){
            leftEarAnimationFunction(sb);
        }else if(stateAnim == StateAnim.LEFT_EYE){
            leftEyeAnimationFunction(sb);
        }else if(stateAnim == StateAnim.LEFT_ARM){
            leftArmAnimationFunction(sb);
        }else if(stateAnim == StateAnim.LEFT_LEG){
            leftLegAnimationFunction(sb);
        }else if(stateAnim == StateAnim.RIGHT_EAR){
            rightEarAnimationFunction(sb);
        }else if(stateAnim == StateAnim.RIGHT_EYE){
            rightEyeAnimationFunction(sb);
        }else if(stateAnim == StateAnim.RIGHT_ARM){
            rightArmAnimationFunction(sb);
        }else if(stateAnim == StateAnim.RIGHT_LEG){
            rightLegAnimationFunction(sb);
        }else if (stateAnim == StateAnim.AWAKE){
            // Pinning the value at maxProgress draws a full fill and keeps the check above from
            // switching states again.
            progressValue=200;
            drawProgressBar(sb,spriteProgressBarFront,smallProgressBarX,smallProgressBarY);
            sb.draw(awakeSprite,animationX,animationY);
            // Three seconds after waking the app closes; touchDown ignores taps in the meantime.
            if ((TimeUtils.nanoTime() - resultTimeInjury) * MathUtils.nanoToSec > 3){
                Gdx.app.exit();
            }
        }

        // Ends an injury about one second after it began. flagR is set false on a frame where the
        // injury timer reads one second or less, and only the next reading above one second clears
        // the injury and returns the state to NEUTRAL, which restarts the idle drain.
        if (injuryAnim != InjuryAnim.NEUTRAL){
            if (showResultTimeSecondsInjury > 1){
                if (!flagR){
                    flagR = true;
                    injuryAnim = InjuryAnim.NEUTRAL;
                    stateAnim = StateAnim.NEUTRAL;
                }
            } else if (flagR){
                flagR = false;
            }
        }
        //</editor-fold>

        sb.end();
    }

    //<editor-fold desc="DrawAnimation">
    //Poziva se u renderu za crtanje background animacije.
    private void backgroundAnimationPlay(SpriteBatch sb){
        // Reads the shared clock, so the background frame depends only on the time since
        // construction.
        float time = (TimeUtils.nanoTime() - startTime)*MathUtils.nanoToSec;
        drawAnimation(sb, (TextureRegion) backgroundAnimation.getKeyFrame(time),animationX,animationY);
    }

    //Poziva se u renderu za crtanje desne noge default. NEKO IZ GRUPE JE KLIKNUT!!!
    private void rightLegAnimationFunction(SpriteBatch sb) {
        // Layering order in every routine: ears, legs, body, then eyes and arms, so ears and legs
        // sit behind the body and the face and arms on top. Here the right leg plays its click
        // loop unless it is the injured part.
        float time = (TimeUtils.nanoTime() - startTime)*MathUtils.nanoToSec;

        if (injuryAnim==InjuryAnim.LEFT_EAR){
            drawBatch(sb, leftEarInjury, calculateX(levoUvo.x), calculateY(levoUvo.y,levoUvoLenght.y));
        }else
            drawAnimation(sb, (TextureRegion) leftEarAnimation.getKeyFrame(time),calculateX(levoUvo.x),calculateY(levoUvo.y,levoUvoLenght.y));

        if (injuryAnim==InjuryAnim.RIGHT_EAR){
            drawBatch(sb, rightEarInjury, calculateX(desnoUvo.x), calculateY(desnoUvo.y,desnoUvoLenght.y));
        }else
            drawAnimation(sb, (TextureRegion) rightEarAnimation.getKeyFrame(time),calculateX(desnoUvo.x),calculateY(desnoUvo.y,desnoUvoLenght.y));

        if (injuryAnim==InjuryAnim.LEFT_LEG){
            drawBatch(sb, leftLegInjury, calculateX(levaNoga.x), animationY);
        }else
            drawBatch(sb, leftLegSprite, calculateX(levaNoga.x), animationY);

        if (injuryAnim == InjuryAnim.RIGHT_LEG){
            // While the tapped part is also the injured one, its still image replaces the click
            // loop and only the injury timer runs; the state then goes back to NEUTRAL through
            // render's injury check.
            showResultTimeSecondsInjury = (TimeUtils.nanoTime() - resultTimeInjury)*MathUtils.nanoToSec;
            drawBatch(sb, rightLegInjury, calculateX(desnaNoga.x), animationY);
        }else{
            // The click loop's frame follows the shared clock, but its end is measured from the
            // tap time in resultTime.
            float clickTime = (TimeUtils.nanoTime() - startTime)*MathUtils.nanoToSec;
            drawAnimation(sb, (TextureRegion) rightLegBodyAnim.getKeyFrame(clickTime), calculateX(desnaNoga.x), animationY);
            showResultTimeSeconds = (TimeUtils.nanoTime() - resultTime)*MathUtils.nanoToSec;
            // About half a second after the tap the loop counts as done, and the next frame uses
            // the neutral routine.
            if (rightLegBodyAnim.isAnimationFinished(showResultTimeSeconds)){
                stateAnim = StateAnim.NEUTRAL;
            }
        }
        // Body goes after ears and legs so it covers their bases, and before eyes and arms so they
        // show on top.
        drawAnimation(sb, (TextureRegion) defaultBodyAnimation.getKeyFrame(time),animationX,animationY);

        if (injuryAnim==InjuryAnim.LEFT_EYE){
            drawBatch(sb, leftEyeInjury, calculateX(levoOko.x), calculateY(levoOko.y,levoOkoLenght.y));
        }else
            drawAnimation(sb, (TextureRegion) leftEyeAnimation.getKeyFrame(time),calculateX(levoOko.x),calculateY(levoOko.y,levoOkoLenght.y));

        if (injuryAnim==InjuryAnim.LEFT_ARM){
            drawBatch(sb, leftArmInjury, calculateX(levaRuka.x), calculateY(levaRuka.y,levaRukaLenght.y));
        }else
            drawAnimation(sb, (TextureRegion) leftArmAnimation.getKeyFrame(time),calculateX(levaRuka.x),calculateY(levaRuka.y,levaRukaLenght.y));

        if (injuryAnim==InjuryAnim.RIGHT_EYE){
            drawBatch(sb, rightEyeInjury, calculateX(desnoOko.x), calculateY(desnoOko.y,desnoOkoLenght.y));
        }else
            drawAnimation(sb, (TextureRegion) rightEyeAnimation.getKeyFrame(time),calculateX(desnoOko.x),calculateY(desnoOko.y,desnoOkoLenght.y));

        if (injuryAnim==InjuryAnim.RIGHT_ARM){
            drawBatch(sb, rightArmInjury, calculateX(desnaRuka.x), calculateY(desnaRuka.y,desnaRukaLenght.y));
        }else
            drawAnimation(sb, (TextureRegion) rightArmAnimation.getKeyFrame(time),calculateX(desnaRuka.x),calculateY(desnaRuka.y,desnaRukaLenght.y));
    }

    //Poziva se u renderu za crtanje desne ruke default. NEKO IZ GRUPE JE KLIKNUT!!!
    private void rightArmAnimationFunction(SpriteBatch sb) {
        // Right-arm routine: all other parts draw as idle or injured, and the right arm, drawn
        // last, plays its click loop.
        float time = (TimeUtils.nanoTime() - startTime)*MathUtils.nanoToSec;

        if (injuryAnim==InjuryAnim.LEFT_EAR){
            drawBatch(sb, leftEarInjury, calculateX(levoUvo.x), calculateY(levoUvo.y,levoUvoLenght.y));
        }else
            drawAnimation(sb, (TextureRegion) leftEarAnimation.getKeyFrame(time),calculateX(levoUvo.x),calculateY(levoUvo.y,levoUvoLenght.y));

        if (injuryAnim==InjuryAnim.RIGHT_EAR){
            drawBatch(sb, rightEarInjury, calculateX(desnoUvo.x), calculateY(desnoUvo.y,desnoUvoLenght.y));
        }else
            drawAnimation(sb, (TextureRegion) rightEarAnimation.getKeyFrame(time),calculateX(desnoUvo.x),calculateY(desnoUvo.y,desnoUvoLenght.y));

        if (injuryAnim==InjuryAnim.LEFT_LEG){
            drawBatch(sb, leftLegInjury, calculateX(levaNoga.x), animationY);
        }else
            drawBatch(sb, leftLegSprite, calculateX(levaNoga.x), animationY);

        if (injuryAnim==InjuryAnim.RIGHT_LEG){
            drawBatch(sb, rightLegInjury, calculateX(desnaNoga.x), animationY);
        }else
            drawBatch(sb, rightLegSprite, calculateX(desnaNoga.x), animationY);

        drawAnimation(sb, (TextureRegion) defaultBodyAnimation.getKeyFrame(time),animationX,animationY);

        if (injuryAnim==InjuryAnim.LEFT_EYE){
            drawBatch(sb, leftEyeInjury, calculateX(levoOko.x), calculateY(levoOko.y,levoOkoLenght.y));
        }else
            drawAnimation(sb, (TextureRegion) leftEyeAnimation.getKeyFrame(time),calculateX(levoOko.x),calculateY(levoOko.y,levoOkoLenght.y));

        if (injuryAnim==InjuryAnim.LEFT_ARM){
            drawBatch(sb, leftArmInjury, calculateX(levaRuka.x), calculateY(levaRuka.y,levaRukaLenght.y));
        }else
            drawAnimation(sb, (TextureRegion) leftArmAnimation.getKeyFrame(time),calculateX(levaRuka.x),calculateY(levaRuka.y,levaRukaLenght.y));

        if (injuryAnim==InjuryAnim.RIGHT_EYE){
            drawBatch(sb, rightEyeInjury, calculateX(desnoOko.x), calculateY(desnoOko.y,desnoOkoLenght.y));
        }else
            drawAnimation(sb, (TextureRegion) rightEyeAnimation.getKeyFrame(time),calculateX(desnoOko.x),calculateY(desnoOko.y,desnoOkoLenght.y));

        if (injuryAnim==InjuryAnim.RIGHT_ARM){
            // When the right arm is injured, only its injury timer advances and the state is left
            // for render's injury check to reset.
            showResultTimeSecondsInjury = (TimeUtils.nanoTime() - resultTimeInjury)*MathUtils.nanoToSec;
            drawBatch(sb, rightArmInjury, calculateX(desnaRuka.x), calculateY(desnaRuka.y,desnaRukaLenght.y));
        }else{
            float clickTime = (TimeUtils.nanoTime() - startTime)*MathUtils.nanoToSec;
            drawAnimation(sb, (TextureRegion) rightArmBodyAnim.getKeyFrame(clickTime), calculateX(desnaRuka.x), calculateY(desnaRuka.y,desnaRukaLenght.y));
            showResultTimeSeconds = (TimeUtils.nanoTime() - resultTime)*MathUtils.nanoToSec;
            // Returns to idle about half a second after the tap, using the same end rule as the
            // other click loops.
            if (rightArmBodyAnim.isAnimationFinished(showResultTimeSeconds)){
                stateAnim = StateAnim.NEUTRAL;
            }
        }
    }

    //Poziva se u renderu za crtanje desnog oka default. NEKO IZ GRUPE JE KLIKNUT!!!
    private void rightEyeAnimationFunction(SpriteBatch sb) {
        // Right-eye routine: same layering, with the right eye playing its click loop before the
        // right arm is drawn over it.
        float time = (TimeUtils.nanoTime() - startTime)*MathUtils.nanoToSec;

        if (injuryAnim==InjuryAnim.LEFT_EAR){
            drawBatch(sb, leftEarInjury, calculateX(levoUvo.x), calculateY(levoUvo.y,levoUvoLenght.y));
        }else
            drawAnimation(sb, (TextureRegion) leftEarAnimation.getKeyFrame(time),calculateX(levoUvo.x),calculateY(levoUvo.y,levoUvoLenght.y));

        if (injuryAnim==InjuryAnim.RIGHT_EAR){
            drawBatch(sb, rightEarInjury, calculateX(desnoUvo.x), calculateY(desnoUvo.y,desnoUvoLenght.y));
        }else
            drawAnimation(sb, (TextureRegion) rightEarAnimation.getKeyFrame(time),calculateX(desnoUvo.x),calculateY(desnoUvo.y,desnoUvoLenght.y));

        if (injuryAnim==InjuryAnim.LEFT_LEG){
            drawBatch(sb, leftLegInjury, calculateX(levaNoga.x), animationY);
        }else
            drawBatch(sb, leftLegSprite, calculateX(levaNoga.x), animationY);

        if (injuryAnim==InjuryAnim.RIGHT_LEG){
            drawBatch(sb, rightLegInjury, calculateX(desnaNoga.x), animationY);
        }else
            drawBatch(sb, rightLegSprite, calculateX(desnaNoga.x), animationY);

        drawAnimation(sb, (TextureRegion) defaultBodyAnimation.getKeyFrame(time),animationX,animationY);

        if (injuryAnim==InjuryAnim.LEFT_EYE){
            drawBatch(sb, leftEyeInjury, calculateX(levoOko.x), calculateY(levoOko.y,levoOkoLenght.y));
        }else
            drawAnimation(sb, (TextureRegion) leftEyeAnimation.getKeyFrame(time),calculateX(levoOko.x),calculateY(levoOko.y,levoOkoLenght.y));

        if (injuryAnim==InjuryAnim.LEFT_ARM){
            drawBatch(sb, leftArmInjury, calculateX(levaRuka.x), calculateY(levaRuka.y,levaRukaLenght.y));
        }else
            drawAnimation(sb, (TextureRegion) leftArmAnimation.getKeyFrame(time),calculateX(levaRuka.x),calculateY(levaRuka.y,levaRukaLenght.y));

        if (injuryAnim==InjuryAnim.RIGHT_EYE){
            // An injured right eye shows its still image and advances the injury timer instead of
            // playing the loop.
            showResultTimeSecondsInjury = (TimeUtils.nanoTime() - resultTimeInjury)*MathUtils.nanoToSec;
            drawBatch(sb, rightEyeInjury, calculateX(desnoOko.x), calculateY(desnoOko.y,desnoOkoLenght.y));
        }else{
            float clickTime = (TimeUtils.nanoTime() - startTime)*MathUtils.nanoToSec;
            drawAnimation(sb, (TextureRegion) rightEyeBodyAnim.getKeyFrame(clickTime), calculateX(desnoOko.x), calculateY(desnoOko.y,desnoOkoLenght.y));
            showResultTimeSeconds = (TimeUtils.nanoTime() - resultTime)*MathUtils.nanoToSec;
            // About half a second after the tap the loop counts as done and the state returns to
            // NEUTRAL.
            if (rightEyeBodyAnim.isAnimationFinished(showResultTimeSeconds)){
                stateAnim = StateAnim.NEUTRAL;
            }
        }
        if (injuryAnim==InjuryAnim.RIGHT_ARM){
            drawBatch(sb, rightArmInjury, calculateX(desnaRuka.x), calculateY(desnaRuka.y,desnaRukaLenght.y));
        }else
            drawAnimation(sb, (TextureRegion) rightArmAnimation.getKeyFrame(time),calculateX(desnaRuka.x),calculateY(desnaRuka.y,desnaRukaLenght.y));
    }

    //Poziva se u renderu za crtanje desnog uva default. NEKO IZ GRUPE JE KLIKNUT!!!
    private void rightEarAnimationFunction(SpriteBatch sb) {
        // Right-ear routine: the right ear plays its click loop behind the body, as ears are drawn
        // before it.
        float time = (TimeUtils.nanoTime() - startTime)*MathUtils.nanoToSec;

        if (injuryAnim==InjuryAnim.LEFT_EAR){
            drawBatch(sb, leftEarInjury, calculateX(levoUvo.x), calculateY(levoUvo.y,levoUvoLenght.y));
        }else
            drawAnimation(sb, (TextureRegion) leftEarAnimation.getKeyFrame(time),calculateX(levoUvo.x),calculateY(levoUvo.y,levoUvoLenght.y));

        if (injuryAnim==InjuryAnim.RIGHT_EAR){
            // An injured right ear shows its still image and advances the injury timer instead of
            // playing the loop.
            showResultTimeSecondsInjury = (TimeUtils.nanoTime() - resultTimeInjury)*MathUtils.nanoToSec;
            drawBatch(sb, rightEarInjury, calculateX(desnoUvo.x), calculateY(desnoUvo.y,desnoUvoLenght.y));
        }else{
            float clickTime = (TimeUtils.nanoTime() - startTime)*MathUtils.nanoToSec;
            drawAnimation(sb, (TextureRegion) rightEarBodyAnim.getKeyFrame(clickTime), calculateX(desnoUvo.x), calculateY(desnoUvo.y, desnoUvoLenght.y));
            showResultTimeSeconds = (TimeUtils.nanoTime() - resultTime)*MathUtils.nanoToSec;
            // About half a second after the tap the loop counts as done and the state returns to
            // NEUTRAL.
            if (rightEarBodyAnim.isAnimationFinished(showResultTimeSeconds)){
                stateAnim = StateAnim.NEUTRAL;
            }
        }

        if (injuryAnim==InjuryAnim.LEFT_LEG){
            drawBatch(sb, leftLegInjury, calculateX(levaNoga.x), animationY);
        }else
            drawBatch(sb, leftLegSprite, calculateX(levaNoga.x), animationY);

        if (injuryAnim==InjuryAnim.RIGHT_LEG){
            drawBatch(sb, rightLegInjury, calculateX(desnaNoga.x), animationY);
        }else
            drawBatch(sb, rightLegSprite, calculateX(desnaNoga.x), animationY);

        drawAnimation(sb, (TextureRegion) defaultBodyAnimation.getKeyFrame(time),animationX,animationY);

        if (injuryAnim==InjuryAnim.LEFT_EYE){
            drawBatch(sb, leftEyeInjury, calculateX(levoOko.x), calculateY(levoOko.y,levoOkoLenght.y));
        }else
            drawAnimation(sb, (TextureRegion) leftEyeAnimation.getKeyFrame(time),calculateX(levoOko.x),calculateY(levoOko.y,levoOkoLenght.y));

        if (injuryAnim==InjuryAnim.LEFT_ARM){
            drawBatch(sb, leftArmInjury, calculateX(levaRuka.x), calculateY(levaRuka.y,levaRukaLenght.y));
        }else
            drawAnimation(sb, (TextureRegion) leftArmAnimation.getKeyFrame(time),calculateX(levaRuka.x),calculateY(levaRuka.y,levaRukaLenght.y));

        if (injuryAnim==InjuryAnim.RIGHT_EYE){
            drawBatch(sb, rightEyeInjury, calculateX(desnoOko.x), calculateY(desnoOko.y,desnoOkoLenght.y));
        }else
            drawAnimation(sb, (TextureRegion) rightEyeAnimation.getKeyFrame(time),calculateX(desnoOko.x),calculateY(desnoOko.y,desnoOkoLenght.y));

        if (injuryAnim==InjuryAnim.RIGHT_ARM){
            drawBatch(sb, rightArmInjury, calculateX(desnaRuka.x), calculateY(desnaRuka.y,desnaRukaLenght.y));
        }else
            drawAnimation(sb, (TextureRegion) rightArmAnimation.getKeyFrame(time),calculateX(desnaRuka.x),calculateY(desnaRuka.y,desnaRukaLenght.y));

    }

    //Poziva se u renderu za crtanje leve noge default. NEKO IZ GRUPE JE KLIKNUT!!!
    private void leftLegAnimationFunction(SpriteBatch sb) {
        // Left-leg routine: the left leg plays its click loop instead of its usual still sprite.
        float time = (TimeUtils.nanoTime() - startTime)*MathUtils.nanoToSec;

        if (injuryAnim==InjuryAnim.LEFT_EAR){
            drawBatch(sb, leftEarInjury, calculateX(levoUvo.x), calculateY(levoUvo.y,levoUvoLenght.y));
        }else
            drawAnimation(sb, (TextureRegion) leftEarAnimation.getKeyFrame(time),calculateX(levoUvo.x),calculateY(levoUvo.y,levoUvoLenght.y));

        if (injuryAnim==InjuryAnim.RIGHT_EAR){
            drawBatch(sb, rightEarInjury, calculateX(desnoUvo.x), calculateY(desnoUvo.y,desnoUvoLenght.y));
        }else
            drawAnimation(sb, (TextureRegion) rightEarAnimation.getKeyFrame(time),calculateX(desnoUvo.x),calculateY(desnoUvo.y,desnoUvoLenght.y));

        if (injuryAnim==InjuryAnim.LEFT_LEG){
            // An injured left leg shows its still image and advances the injury timer instead of
            // playing the loop.
            showResultTimeSecondsInjury = (TimeUtils.nanoTime() - resultTimeInjury)*MathUtils.nanoToSec;
            drawBatch(sb, leftLegInjury, calculateX(levaNoga.x), animationY);
        }else{
            float clickTime = (TimeUtils.nanoTime() - startTime)*MathUtils.nanoToSec;
            drawAnimation(sb, (TextureRegion) leftLegBodyAnim.getKeyFrame(clickTime), calculateX(levaNoga.x), animationY);
            showResultTimeSeconds = (TimeUtils.nanoTime() - resultTime)*MathUtils.nanoToSec;
            // About half a second after the tap the loop counts as done and the state returns to
            // NEUTRAL.
            if (leftLegBodyAnim.isAnimationFinished(showResultTimeSeconds)){
                stateAnim = StateAnim.NEUTRAL;
            }
        }

        if (injuryAnim==InjuryAnim.RIGHT_LEG){
            drawBatch(sb, rightLegInjury, calculateX(desnaNoga.x), animationY);
        }else
            drawBatch(sb, rightLegSprite, calculateX(desnaNoga.x), animationY);

        drawAnimation(sb, (TextureRegion) defaultBodyAnimation.getKeyFrame(time),animationX,animationY);

        if (injuryAnim==InjuryAnim.LEFT_EYE){
            drawBatch(sb, leftEyeInjury, calculateX(levoOko.x), calculateY(levoOko.y,levoOkoLenght.y));
        }else
            drawAnimation(sb, (TextureRegion) leftEyeAnimation.getKeyFrame(time),calculateX(levoOko.x),calculateY(levoOko.y,levoOkoLenght.y));


        if (injuryAnim==InjuryAnim.LEFT_ARM){
            drawBatch(sb, leftArmInjury, calculateX(levaRuka.x), calculateY(levaRuka.y,levaRukaLenght.y));
        }else
            drawAnimation(sb, (TextureRegion) leftArmAnimation.getKeyFrame(time),calculateX(levaRuka.x),calculateY(levaRuka.y,levaRukaLenght.y));

        if (injuryAnim==InjuryAnim.RIGHT_EYE){
            drawBatch(sb, rightEyeInjury, calculateX(desnoOko.x), calculateY(desnoOko.y,desnoOkoLenght.y));
        }else
            drawAnimation(sb, (TextureRegion) rightEyeAnimation.getKeyFrame(time),calculateX(desnoOko.x),calculateY(desnoOko.y,desnoOkoLenght.y));

        if (injuryAnim==InjuryAnim.RIGHT_ARM){
            drawBatch(sb, rightArmInjury, calculateX(desnaRuka.x), calculateY(desnaRuka.y,desnaRukaLenght.y));
        }else
            drawAnimation(sb, (TextureRegion) rightArmAnimation.getKeyFrame(time),calculateX(desnaRuka.x),calculateY(desnaRuka.y,desnaRukaLenght.y));
    }

    //Poziva se u renderu za crtanje leve ruke default. NEKO IZ GRUPE JE KLIKNUT!!!
    private void leftArmAnimationFunction(SpriteBatch sb) {
        // Left-arm routine: the left arm plays its click loop on top of the body, between the left
        // eye and the right-side parts.
        float time = (TimeUtils.nanoTime() - startTime)*MathUtils.nanoToSec;

        if (injuryAnim==InjuryAnim.LEFT_EAR){
            drawBatch(sb, leftEarInjury, calculateX(levoUvo.x), calculateY(levoUvo.y,levoUvoLenght.y));
        }else
            drawAnimation(sb, (TextureRegion) leftEarAnimation.getKeyFrame(time),calculateX(levoUvo.x),calculateY(levoUvo.y,levoUvoLenght.y));


        if (injuryAnim==InjuryAnim.RIGHT_EAR){
            drawBatch(sb, rightEarInjury, calculateX(desnoUvo.x), calculateY(desnoUvo.y,desnoUvoLenght.y));
        }else
            drawAnimation(sb, (TextureRegion) rightEarAnimation.getKeyFrame(time),calculateX(desnoUvo.x),calculateY(desnoUvo.y,desnoUvoLenght.y));

        if (injuryAnim==InjuryAnim.LEFT_LEG){
            drawBatch(sb, leftLegInjury, calculateX(levaNoga.x), animationY);
        }else
            drawBatch(sb, leftLegSprite, calculateX(levaNoga.x), animationY);

        if (injuryAnim==InjuryAnim.RIGHT_LEG){
            drawBatch(sb, rightLegInjury, calculateX(desnaNoga.x), animationY);
        }else
            drawBatch(sb, rightLegSprite, calculateX(desnaNoga.x), animationY);

        drawAnimation(sb, (TextureRegion) defaultBodyAnimation.getKeyFrame(time),animationX,animationY);

        if (injuryAnim==InjuryAnim.LEFT_EYE){
            drawBatch(sb, leftEyeInjury, calculateX(levoOko.x), calculateY(levoOko.y,levoOkoLenght.y));
        }else
            drawAnimation(sb, (TextureRegion) leftEyeAnimation.getKeyFrame(time),calculateX(levoOko.x),calculateY(levoOko.y,levoOkoLenght.y));

        if (injuryAnim==InjuryAnim.LEFT_ARM){
            // An injured left arm shows its still image and advances the injury timer instead of
            // playing the loop.
            showResultTimeSecondsInjury = (TimeUtils.nanoTime() - resultTimeInjury)*MathUtils.nanoToSec;
            drawBatch(sb, leftArmInjury, calculateX(levaRuka.x), calculateY(levaRuka.y,levaRukaLenght.y));
        }else{
            float clickTime = (TimeUtils.nanoTime() - startTime)*MathUtils.nanoToSec;
            drawAnimation(sb, (TextureRegion) leftArmBodyAnim.getKeyFrame(clickTime), calculateX(levaRuka.x), calculateY(levaRuka.y,levaRukaLenght.y));
            showResultTimeSeconds = (TimeUtils.nanoTime() - resultTime)*MathUtils.nanoToSec;
            // About half a second after the tap the loop counts as done and the state returns to
            // NEUTRAL.
            if (leftArmBodyAnim.isAnimationFinished(showResultTimeSeconds)){
                stateAnim = StateAnim.NEUTRAL;
            }
        }

        if (injuryAnim==InjuryAnim.RIGHT_EYE){
            drawBatch(sb, rightEyeInjury, calculateX(desnoOko.x), calculateY(desnoOko.y,desnoOkoLenght.y));
        }else
            drawAnimation(sb, (TextureRegion) rightEyeAnimation.getKeyFrame(time),calculateX(desnoOko.x),calculateY(desnoOko.y,desnoOkoLenght.y));

        if (injuryAnim==InjuryAnim.RIGHT_ARM){
            drawBatch(sb, rightArmInjury, calculateX(desnaRuka.x), calculateY(desnaRuka.y,desnaRukaLenght.y));
        }else
            drawAnimation(sb, (TextureRegion) rightArmAnimation.getKeyFrame(time),calculateX(desnaRuka.x),calculateY(desnaRuka.y,desnaRukaLenght.y));
    }

    //Poziva se u renderu za crtanje levog oka default. NEKO IZ GRUPE JE KLIKNUT!!!
    private void leftEyeAnimationFunction(SpriteBatch sb) {
        // Left-eye routine: the left eye plays its click loop on top of the body.
        float time = (TimeUtils.nanoTime() - startTime)*MathUtils.nanoToSec;

        if (injuryAnim==InjuryAnim.LEFT_EAR){
            drawBatch(sb, leftEarInjury, calculateX(levoUvo.x), calculateY(levoUvo.y,levoUvoLenght.y));
        }else
            drawAnimation(sb, (TextureRegion) leftEarAnimation.getKeyFrame(time),calculateX(levoUvo.x),calculateY(levoUvo.y,levoUvoLenght.y));

        if (injuryAnim==InjuryAnim.RIGHT_EAR){
            drawBatch(sb, rightEarInjury, calculateX(desnoUvo.x), calculateY(desnoUvo.y,desnoUvoLenght.y));
        }else
            drawAnimation(sb, (TextureRegion) rightEarAnimation.getKeyFrame(time),calculateX(desnoUvo.x),calculateY(desnoUvo.y,desnoUvoLenght.y));

        if (injuryAnim==InjuryAnim.LEFT_LEG){
            drawBatch(sb, leftLegInjury, calculateX(levaNoga.x), animationY);
        }else
            drawBatch(sb, leftLegSprite, calculateX(levaNoga.x), animationY);

        if (injuryAnim==InjuryAnim.RIGHT_LEG){
            drawBatch(sb, rightLegInjury, calculateX(desnaNoga.x), animationY);
        }else
            drawBatch(sb, rightLegSprite, calculateX(desnaNoga.x), animationY);

        drawAnimation(sb, (TextureRegion) defaultBodyAnimation.getKeyFrame(time),animationX,animationY);

        if (injuryAnim==InjuryAnim.LEFT_EYE){
            // An injured left eye shows its still image and advances the injury timer instead of
            // playing the loop.
            showResultTimeSecondsInjury = (TimeUtils.nanoTime() - resultTimeInjury)*MathUtils.nanoToSec;
            drawBatch(sb, leftEyeInjury, calculateX(levoOko.x), calculateY(levoOko.y,levoOkoLenght.y));
        }else{
            float clickTime = (TimeUtils.nanoTime() - startTime)*MathUtils.nanoToSec;
            drawAnimation(sb, (TextureRegion) leftEyeBodyAnim.getKeyFrame(clickTime), calculateX(levoOko.x), calculateY(levoOko.y,levoOkoLenght.y));
            showResultTimeSeconds = (TimeUtils.nanoTime() - resultTime)*MathUtils.nanoToSec;
            // About half a second after the tap the loop counts as done and the state returns to
            // NEUTRAL.
            if (leftEyeBodyAnim.isAnimationFinished(showResultTimeSeconds)){
                stateAnim = StateAnim.NEUTRAL;
            }
        }

        if (injuryAnim==InjuryAnim.LEFT_ARM){
            drawBatch(sb, leftArmInjury, calculateX(levaRuka.x), calculateY(levaRuka.y,levaRukaLenght.y));
        }else
            drawAnimation(sb, (TextureRegion) leftArmAnimation.getKeyFrame(time),calculateX(levaRuka.x),calculateY(levaRuka.y,levaRukaLenght.y));

        if (injuryAnim==InjuryAnim.RIGHT_EYE){
            drawBatch(sb, rightEyeInjury, calculateX(desnoOko.x), calculateY(desnoOko.y,desnoOkoLenght.y));
        }else
            drawAnimation(sb, (TextureRegion) rightEyeAnimation.getKeyFrame(time),calculateX(desnoOko.x),calculateY(desnoOko.y,desnoOkoLenght.y));

        if (injuryAnim==InjuryAnim.RIGHT_ARM){
            drawBatch(sb, rightArmInjury, calculateX(desnaRuka.x), calculateY(desnaRuka.y,desnaRukaLenght.y));
        }else
            drawAnimation(sb, (TextureRegion) rightArmAnimation.getKeyFrame(time),calculateX(desnaRuka.x),calculateY(desnaRuka.y,desnaRukaLenght.y));
    }

    //Poziva se u renderu za crtanje levog uva default. NEKO IZ GRUPE JE KLIKNUT!!!
    private void leftEarAnimationFunction(SpriteBatch sb) {
        // Left-ear routine: the left ear, drawn first, plays its click loop behind the body.
        float time = (TimeUtils.nanoTime() - startTime)*MathUtils.nanoToSec;

        if (injuryAnim==InjuryAnim.LEFT_EAR){
            // An injured left ear shows its still image and advances the injury timer instead of
            // playing the loop.
            showResultTimeSecondsInjury = (TimeUtils.nanoTime() - resultTimeInjury)*MathUtils.nanoToSec;
            drawBatch(sb, leftEarInjury, calculateX(levoUvo.x), calculateY(levoUvo.y,levoUvoLenght.y));
        }else{
            float clickTime = (TimeUtils.nanoTime() - startTime)*MathUtils.nanoToSec;
            drawAnimation(sb, (TextureRegion) leftEarBodyAnim.getKeyFrame(clickTime), calculateX(levoUvo.x), calculateY(levoUvo.y,levoUvoLenght.y));
            showResultTimeSeconds = (TimeUtils.nanoTime() - resultTime)*MathUtils.nanoToSec;
            // About half a second after the tap the loop counts as done and the state returns to
            // NEUTRAL.
            if (leftEarBodyAnim.isAnimationFinished(showResultTimeSeconds)){
                stateAnim = StateAnim.NEUTRAL;
            }
        }

        if (injuryAnim==InjuryAnim.RIGHT_EAR){
            drawBatch(sb, rightEarInjury, calculateX(desnoUvo.x), calculateY(desnoUvo.y,desnoUvoLenght.y));
        }else
            drawAnimation(sb, (TextureRegion) rightEarAnimation.getKeyFrame(time),calculateX(desnoUvo.x),calculateY(desnoUvo.y,desnoUvoLenght.y));

        if (injuryAnim==InjuryAnim.LEFT_LEG){
            drawBatch(sb, leftLegInjury, calculateX(levaNoga.x), animationY);
        }else
            drawBatch(sb, leftLegSprite, calculateX(levaNoga.x), animationY);

        if (injuryAnim==InjuryAnim.RIGHT_LEG){
            drawBatch(sb, rightLegInjury, calculateX(desnaNoga.x), animationY);
        }else
            drawBatch(sb, rightLegSprite, calculateX(desnaNoga.x), animationY);

        drawAnimation(sb, (TextureRegion) defaultBodyAnimation.getKeyFrame(time),animationX,animationY);

        if (injuryAnim==InjuryAnim.LEFT_EYE){
            drawBatch(sb, leftEyeInjury, calculateX(levoOko.x), calculateY(levoOko.y,levoOkoLenght.y));
        }else
            drawAnimation(sb, (TextureRegion) leftEyeAnimation.getKeyFrame(time),calculateX(levoOko.x),calculateY(levoOko.y,levoOkoLenght.y));

        if (injuryAnim==InjuryAnim.LEFT_ARM){
            drawBatch(sb, leftArmInjury, calculateX(levaRuka.x), calculateY(levaRuka.y,levaRukaLenght.y));
        }else
            drawAnimation(sb, (TextureRegion) leftArmAnimation.getKeyFrame(time),calculateX(levaRuka.x),calculateY(levaRuka.y,levaRukaLenght.y));

        if (injuryAnim==InjuryAnim.RIGHT_EYE){
            drawBatch(sb, rightEyeInjury, calculateX(desnoOko.x), calculateY(desnoOko.y,desnoOkoLenght.y));
        }else
            drawAnimation(sb, (TextureRegion) rightEyeAnimation.getKeyFrame(time),calculateX(desnoOko.x),calculateY(desnoOko.y,desnoOkoLenght.y));

        if (injuryAnim==InjuryAnim.RIGHT_ARM){
            drawBatch(sb, rightArmInjury, calculateX(desnaRuka.x), calculateY(desnaRuka.y,desnaRukaLenght.y));
        }else
            drawAnimation(sb, (TextureRegion) rightArmAnimation.getKeyFrame(time),calculateX(desnaRuka.x),calculateY(desnaRuka.y,desnaRukaLenght.y));
    }

    //Poziva se u renderu za crtanje defoult.
    //Sve ostale su u slucaju da ih je korisnik kliknuo, sto nije ovde slucaj.
    private void neutralAnimationFunction(SpriteBatch sb) {
        // Every part plays its idle loop except the injured one, which shows its still image and
        // refreshes the injury timer so render can end the injury. With no injury, the timer is
        // not touched here.
        float time = (TimeUtils.nanoTime() - startTime)*MathUtils.nanoToSec;
        if (injuryAnim != InjuryAnim.LEFT_EAR){
            drawAnimation(sb, (TextureRegion) leftEarAnimation.getKeyFrame(time),calculateX(levoUvo.x),calculateY(levoUvo.y,levoUvoLenght.y));
        }else{
            showResultTimeSecondsInjury = (TimeUtils.nanoTime() - resultTimeInjury)*MathUtils.nanoToSec;
            drawBatch(sb, leftEarInjury, calculateX(levoUvo.x), calculateY(levoUvo.y,levoUvoLenght.y));
        }

        if (injuryAnim != InjuryAnim.RIGHT_EAR){
            drawAnimation(sb, (TextureRegion) rightEarAnimation.getKeyFrame(time),calculateX(desnoUvo.x),calculateY(desnoUvo.y,desnoUvoLenght.y));
        }else{
            showResultTimeSecondsInjury = (TimeUtils.nanoTime() - resultTimeInjury)*MathUtils.nanoToSec;
            drawBatch(sb, rightEarInjury, calculateX(desnoUvo.x), calculateY(desnoUvo.y,desnoUvoLenght.y));
        }

        if (injuryAnim != InjuryAnim.LEFT_LEG){
            drawBatch(sb, leftLegSprite, calculateX(levaNoga.x), animationY);
        }else{
            showResultTimeSecondsInjury = (TimeUtils.nanoTime() - resultTimeInjury)*MathUtils.nanoToSec;
            drawBatch(sb, leftLegInjury, calculateX(levaNoga.x), animationY);
        }

        if (injuryAnim != InjuryAnim.RIGHT_LEG){
            drawBatch(sb, rightLegSprite, calculateX(desnaNoga.x), animationY);
        }else{
            showResultTimeSecondsInjury = (TimeUtils.nanoTime() - resultTimeInjury)*MathUtils.nanoToSec;
            drawBatch(sb, rightLegInjury, calculateX(desnaNoga.x), animationY);
        }

        // Body is drawn after ears and legs and before eyes and arms, the same layering as the
        // tapped-part routines.
        drawAnimation(sb, (TextureRegion) defaultBodyAnimation.getKeyFrame(time),animationX,animationY);

        if (injuryAnim != InjuryAnim.LEFT_EYE){
            drawAnimation(sb, (TextureRegion) leftEyeAnimation.getKeyFrame(time),calculateX(levoOko.x),calculateY(levoOko.y,levoOkoLenght.y));
        }else{
            showResultTimeSecondsInjury = (TimeUtils.nanoTime() - resultTimeInjury)*MathUtils.nanoToSec;
            drawBatch(sb, leftEyeInjury, calculateX(levoOko.x), calculateY(levoOko.y, levoOkoLenght.y));
        }

        if (injuryAnim != InjuryAnim.LEFT_ARM){
            drawAnimation(sb, (TextureRegion) leftArmAnimation.getKeyFrame(time),calculateX(levaRuka.x),calculateY(levaRuka.y,levaRukaLenght.y));
        }else{
            showResultTimeSecondsInjury = (TimeUtils.nanoTime() - resultTimeInjury)*MathUtils.nanoToSec;
            drawBatch(sb, leftArmInjury, calculateX(levaRuka.x), calculateY(levaRuka.y,levaRukaLenght.y));
        }

        if (injuryAnim != InjuryAnim.RIGHT_EYE){
            drawAnimation(sb, (TextureRegion) rightEyeAnimation.getKeyFrame(time),calculateX(desnoOko.x),calculateY(desnoOko.y,desnoOkoLenght.y));
        }else{
            showResultTimeSecondsInjury = (TimeUtils.nanoTime() - resultTimeInjury)*MathUtils.nanoToSec;
            drawBatch(sb, rightEyeInjury, calculateX(desnoOko.x), calculateY(desnoOko.y,desnoOkoLenght.y));
        }

        if (injuryAnim != InjuryAnim.RIGHT_ARM){
            drawAnimation(sb, (TextureRegion) rightArmAnimation.getKeyFrame(time),calculateX(desnaRuka.x),calculateY(desnaRuka.y,desnaRukaLenght.y));
        }else{
            showResultTimeSecondsInjury = (TimeUtils.nanoTime() - resultTimeInjury)*MathUtils.nanoToSec;
            drawBatch(sb, rightArmInjury, calculateX(desnaRuka.x), calculateY(desnaRuka.y,desnaRukaLenght.y));
        }
    }

    //Crtanje progress bara
    private void drawProgressBar(SpriteBatch sb, Sprite sprite, float x, float y){

        // Draws only the left part of the fill texture, as wide as the progress scaled to pixels.
        // The source width equals the drawn width, so the fill is cut off rather than squeezed.
        // Example: scale 1.9 and progress 100 give a 190-pixel fill.
        int startX = 0;
        int startY = 0;

        int progWidth = (int) (progressValue*scaleProgressValue);
        int regWidth = progWidth;
        int regHeight = sprite.getRegionHeight();

        // Truncation puts the bar on whole-pixel positions, like every other element drawn here.
        x = (int) x; //konvertovanje float u int
        y = (int) y;

        sb.draw(sprite.getTexture(), //Texture textureRegion  //Trazeni sadrzaj za ispis.
                x, y,                //float x, float y //Starting X and Y.
                startX, startY,      //float originX, float originY //Od kog pravca se crta
                progWidth, regHeight, //float width, float height  //Sirina I visina
                1f, 1f,              //float scaleX, float scaleY
                0,                   //float rotation
                sprite.getRegionX(), //int srcX //Bitan za pomeranje kroz bitmapu. posle kadra sa procitanim delom.
                sprite.getRegionY(), //int srcY //Bitan za pomeranje kroz bitmapu. Y pravac. Posle kadra sa procitanim delom.
                regWidth,            //int srcWidth //Gornji + sirina od koje da pocne
                regHeight,           //int srcHeight
                false,               //boolean flipX
                false);              //boolean flipY
    }

    //Crtanje animacija.
    private void drawAnimation(SpriteBatch sb, TextureRegion textureRegion, float x, float y){

        // Draws a region at its own pixel size with no scaling or rotation, its lower-left corner
        // at the given point. The origin matters only for scale and rotation, and both are neutral
        // here.
        int startX = 0;
        int startY = 0;

        int regWidth = textureRegion.getRegionWidth();
        int regHeight = textureRegion.getRegionHeight();

        // Truncation keeps parts on whole-pixel positions, in line with the int zone values they
        // come from.
        x = (int) x; //konvertovanje float u int
        y = (int) y;

        sb.draw(textureRegion.getTexture(), //Texture textureRegion  //Trazeni sadrzaj za ispis.
                x,                          //float x, float y //Starting X and Y.
                y,                //float x, float y //Starting X and Y.
                startX, startY,             //float originX, float originY //Od kog pravca se crta
                regWidth, regHeight, //float width, float height  //Sirina I visina
                1f, 1f,              //float scaleX, float scaleY
                0,                   //float rotation
                textureRegion.getRegionX(), //int srcX //Bitan za pomeranje kroz bitmapu. posle kadra sa procitanim delom.
                textureRegion.getRegionY(), //int srcY //Bitan za pomeranje kroz bitmapu. Y pravac. Posle kadra sa procitanim delom.
                regWidth,            //int srcWidth //Gornji + sirina od koje da pocne
                regHeight,           //int srcHeight
                false,               //boolean flipX
                false);              //boolean flipY
    }

    /**
     * Same as drawAnimation but for a Sprite. Only its texture and region bounds are passed, so
     * the Sprite's own position, scale and color do not affect the drawing.
     */
    private void drawBatch(SpriteBatch sb, Sprite sprite, float x, float y){

        int startX = 0;
        int startY = 0;

        int progWidth = sprite.getRegionWidth();
        int regWidth = progWidth;
        int regHeight = sprite.getRegionHeight();

        x = (int) x; //konvertovanje float u int
        y = (int) y;

        sb.draw(sprite.getTexture(), //Texture textureRegion  //Trazeni sadrzaj za ispis.
                x, y,                //float x, float y //Starting X and Y.
                startX, startY,              //float originX, float originY //Od kog pravca se crta
                progWidth, regHeight,     //float width, float height
                1f, 1f,              //float scaleX, float scaleY
                0,                   //float rotation
                sprite.getRegionX(),          //int srcX //Bitan za pomeranje kroz bitmapu. posle kadra sa procitanim delom.
                sprite.getRegionY(),          //int srcY //Bitan za pomeranje kroz bitmapu. Y pravac. Posle kadra sa procitanim delom.
                regWidth,            //int srcWidth //Gornji + sirina od koje da pocne
                regHeight,            //int srcHeight
                false,               //boolean flipX
                false);              //boolean flipY
    }
    //</editor-fold>

    //Metoda za iscrtavanje pravougaonika sa zaobljenim ugaonicima.
    private Pixmap createRoundedRectangle(int width, int height, int cornerRadius, Color color) {
        // Create a new pixmap with the desired width and height
        Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
        // Create the pixmap that will be returned
        Pixmap maskPixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);

        // Draw a rectangle with rounded corners on the first pixmap
        pixmap.setColor(color);
        // Four corner circles and two crossing rectangles cover the rounded shape. Example: 400 by
        // 70 with radius 35 puts circle centers at X 35 and 364, fills a 330-wide band of full
        // height, and gives the second rectangle zero height because the radius is half the
        // height.
        pixmap.fillCircle(cornerRadius,cornerRadius,cornerRadius);
        pixmap.fillCircle(width-cornerRadius-1,cornerRadius,cornerRadius);
        pixmap.fillCircle(cornerRadius,height-cornerRadius-1,cornerRadius);
        pixmap.fillCircle(width-cornerRadius-1,height-cornerRadius-1,cornerRadius);
        pixmap.fillRectangle(cornerRadius,0,width-2*cornerRadius,height);
        pixmap.fillRectangle(0,cornerRadius,width,height-2*cornerRadius);

        // Copy every non-transparent pixel of the shape into the returned pixmap
        maskPixmap.setColor(color);
        // Each pixel whose value in the drawn shape is not zero is set in the returned pixmap in
        // the one given color; the others are left as they were created.
        for(int i=0;i<maskPixmap.getWidth();i++){
            for (int j=0;j<maskPixmap.getHeight();j++){
                if(pixmap.getPixel(i,j)!=0){
                    maskPixmap.drawPixel(i,j);
                }
            }
        }
        // The scratch pixmap is freed here; the caller owns the returned one.
        pixmap.dispose();

        return maskPixmap;
    }

    //<editor-fold desc="Calculate x and y">
    private int calculateY(float y,float h){
        // Turns a zone Y, counted down from the body's top, plus its height into the world Y of
        // the zone's lower edge. Example: animationY 300, body 500 high, an eye zone at Y 150 that
        // is 60 high gives 300 + 500 - 210 = 590.
        return (int) (animationY+(bunnyDefault_1.getHeight()-(y+h)));
    }

    private int calculateX(float x) {
        // Zone X values already include the body's horizontal offset, so only truncation is
        // needed.
        return (int) (x);
    }
    //</editor-fold>

    //<editor-fold desc="Progress bar operations">
    //Sabiranje value vrednosti u progressBar
    private void addValueProgressbar(int value){
        // No upper limit here; render handles reaching maxProgress by switching to AWAKE.
        progressValue += value;
    }

    //Oduzimanje value vrednosti u progressBar
    private void subValueProgressbar(int value){
        // The floor of 2 matches render's drain check, which stops draining at 2 or below.
        progressValue -= value;
        if (progressValue<2) progressValue=2;
    }
    //</editor-fold>

    //Kada je ista animacija kliknuta
    private void sameAnimClicked(StateAnim stateAnim,InjuryAnim injuryAnim){
        // Runs when the tapped part equals the last different part and its click loop is no longer
        // playing. Example: a part first counted as new has a count of 1; three more taps on it
        // give +1, +1 and then an injury with the count set back to 0. The tap history is not
        // shifted here.
        clickState = stateAnim;
        countSameAnim++;
        if(countSameAnim==4){ //Ako je 4 puta zaredom ista kliknuta onda nastaje trajna povreda.
            resultTimeInjury = TimeUtils.nanoTime();
            this.injuryAnim = injuryAnim;
            countSameAnim = 0;
        }else addValueProgressbar(1);
    }

    //Kada je razlicita animacija kliknuta
    private void differentAnimClicked(StateAnim stateAnim){
        // A new part starts a run of one. Its reward depends on whether it matches the part from
        // two different taps back.
        clickState = stateAnim;
        countSameAnim = 1;
        if (checkPrevPrevTouch()) {
            addValueProgressbar(1);
        } else { //Ako je treca po redu ista onda +1 value, ako nije vise
            // Example: level 1 (progressDifficult 6) gives 3 plus a random 1 to 3, so 4 to 6
            // points; level 2 gives 3 or 4; level 3 always gives 2.
            addValueProgressbar(progressDifficult / 2 + (int) (((Math.random() * (progressDifficult / 2)) + 1)));
        }
        // The shift comes after the check, so the comparison sees the history from before this
        // tap.
        shiftClickValue();
    }

    //Funkcija u kojoj je sadrzan shift poslednja 3 kliknute animacije.
    private void shiftClickValue(){
        // Moves the history back one step; clickState already holds the new part.
        clickState3 = clickState2;
        clickState2 = clickState;
    }

    //Funkcija za poziv pri proveri da li je treca po redu ista animacija kliknuta.
    private boolean checkPrevPrevTouch(){
        // Compares the new part with the one from two different taps ago. Example: taps on A, B,
        // A: the third finds clickState3 equal to A and earns only 1 point, so alternating between
        // two parts earns the least.
        if (clickState == clickState3 ) return true;
        return false;
    }

    //<editor-fold desc="Implementacija InputProcessora">
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {

        // Once awake, taps are ignored until the app exits.
        if (stateAnim==StateAnim.AWAKE) return false;

        // Turns the top-down screen Y into the bottom-up Y the layout uses; screen X is used
        // as-is, so screen and world units are treated as the same.
        screenY = (int) (Constants.WORLD_H-screenY);

        // Snooze hit test with strict bounds. When snooze is disabled the tap falls through to the
        // body zones.
        if (screenX>snoozeBtn.getX()) {
            if (screenY>snoozeBtn.getY()) {
                if (screenX<(snoozeBtn.getX()+snoozeBtn.getWidth())) {
                    if (screenY<(snoozeBtn.getY()+snoozeBtn.getHeight())) {
                        if (!snoozeDisable){
                            // Stores the snooze flag and flushes it before the app exits.
                            sharedPreferences.putBoolean("SnoozeActivated", true);
                            sharedPreferences.flush();
                            Gdx.app.exit();
                            return false;
                        }
                    }
                }
            }
        }

        // Moves the Y into the body's frame and flips it to count down from the body's top,
        // matching the zone Y values. Example: world Y 600, animationY 300, body 500 high gives
        // 500 - 300 = 200 from the top. X stays in world units, like the zone X values.
        screenY -= animationY; //Pomera koordinate kord. sistem

        screenY = (int) (bunnyDefault_1.getHeight()-screenY); //Invertuje

        // Zones are tested in a fixed order and the first hit wins, so where zones overlap the
        // earlier one takes the tap. A tap on a part whose click loop is playing is ignored and
        // does not count.
        if (screenX > levoUvo.x && screenY > levoUvo.y && screenX < levoUvo.x + levoUvoLenght.x && screenY < levoUvo.y + levoUvoLenght.y) {
            if (stateAnim != StateAnim.LEFT_EAR) {
                if (clickState == StateAnim.LEFT_EAR) {
                    sameAnimClicked(StateAnim.LEFT_EAR,InjuryAnim.LEFT_EAR);
                }else{
                    differentAnimClicked(StateAnim.LEFT_EAR);
                }
                // resultTime restarts the half-second end check of the click loop from this tap.
                resultTime = TimeUtils.nanoTime();
                stateAnim = StateAnim.LEFT_EAR;
            }
            return false;
        }

        // Left arm zone, scored the same way as the left ear.
        if (screenX > levaRuka.x && screenY > levaRuka.y && screenX < levaRuka.x + levaRukaLenght.x && screenY < levaRuka.y + levaRukaLenght.y) {
            if (stateAnim != StateAnim.LEFT_ARM) {
                if (clickState == StateAnim.LEFT_ARM){
                    sameAnimClicked(StateAnim.LEFT_ARM,InjuryAnim.LEFT_ARM);
                }else{
                    differentAnimClicked(StateAnim.LEFT_ARM);
                }
                resultTime = TimeUtils.nanoTime();
                stateAnim = StateAnim.LEFT_ARM;
            }
            return false;
        }

        // Left eye zone, scored the same way.
        if (screenX > levoOko.x && screenY > levoOko.y && screenX < levoOko.x + levoOkoLenght.x && screenY< levoOko.y + levoOkoLenght.y) {
            if (stateAnim != StateAnim.LEFT_EYE) {
                if (clickState == StateAnim.LEFT_EYE){
                    sameAnimClicked(StateAnim.LEFT_EYE,InjuryAnim.LEFT_EYE);
                }else{
                    differentAnimClicked(StateAnim.LEFT_EYE);
                }
                resultTime = TimeUtils.nanoTime();
                stateAnim = StateAnim.LEFT_EYE;
            }
            return false;
        }

        // Right arm zone, scored the same way.
        if (screenX > desnaRuka.x && screenY > desnaRuka.y && screenX < desnaRuka.x + desnaRukaLenght.x && screenY < desnaRuka.y + desnaRukaLenght.y) {
            if (stateAnim != StateAnim.RIGHT_ARM) {
                if (clickState == StateAnim.RIGHT_ARM){
                    sameAnimClicked(StateAnim.RIGHT_ARM,InjuryAnim.RIGHT_ARM);
                }else{
                    differentAnimClicked(StateAnim.RIGHT_ARM);
                }
                resultTime = TimeUtils.nanoTime();
                stateAnim = StateAnim.RIGHT_ARM;
            }
            return false;
        }

        // Right eye zone, scored the same way.
        if (screenX > desnoOko.x && screenY > desnoOko.y && screenX < desnoOko.x + desnoOkoLenght.x && screenY < desnoOko.y + desnoOkoLenght.y) {
            if (stateAnim != StateAnim.RIGHT_EYE) {
                if (clickState == StateAnim.RIGHT_EYE){
                    sameAnimClicked(StateAnim.RIGHT_EYE,InjuryAnim.RIGHT_EYE);
                }else{
                    differentAnimClicked(StateAnim.RIGHT_EYE);
                }
                resultTime = TimeUtils.nanoTime();
                stateAnim = StateAnim.RIGHT_EYE;
            }
            return false;
        }

        // Right ear zone, scored the same way.
        if (screenX > desnoUvo.x && screenY > desnoUvo.y && screenX < desnoUvo.x + desnoUvoLenght.x && screenY < desnoUvo.y + desnoUvoLenght.y) {
            if (stateAnim != StateAnim.RIGHT_EAR) {
                if (clickState == StateAnim.RIGHT_EAR){
                    sameAnimClicked(StateAnim.RIGHT_EAR,InjuryAnim.RIGHT_EAR);
                }else{
                    differentAnimClicked(StateAnim.RIGHT_EAR);
                }
                resultTime = TimeUtils.nanoTime();
                stateAnim = StateAnim.RIGHT_EAR;
            }
            return false;
        }

        // Right leg zone, scored the same way.
        if (screenX > desnaNoga.x && screenY > desnaNoga.y && screenX < desnaNoga.x + desnaNogaLenght.x && screenY < desnaNoga.y + desnaNogaLenght.y) {
            if (stateAnim != StateAnim.RIGHT_LEG) {
                if (clickState == StateAnim.RIGHT_LEG){
                    sameAnimClicked(StateAnim.RIGHT_LEG,InjuryAnim.RIGHT_LEG);
                }else{
                    differentAnimClicked(StateAnim.RIGHT_LEG);
                }
                resultTime = TimeUtils.nanoTime();
                stateAnim = StateAnim.RIGHT_LEG;
            }
            return false;
        }

        // Left leg zone, tested last, so any overlap with an earlier zone goes to that zone.
        if (screenX > levaNoga.x && screenY > levaNoga.y && screenX < levaNoga.x + levaNogaLenght.x && screenY < levaNoga.y + levaNogaLenght.y) {
            if (stateAnim != StateAnim.LEFT_LEG) {
                if (clickState == StateAnim.LEFT_LEG){
                    sameAnimClicked(StateAnim.LEFT_LEG,InjuryAnim.LEFT_LEG);
                }else{
                    differentAnimClicked(StateAnim.LEFT_LEG);
                }
                resultTime = TimeUtils.nanoTime();
                stateAnim = StateAnim.LEFT_LEG;
            }
            return false;
        }

        // A tap outside every zone changes nothing. Every path here returns false, reporting the
        // event as not handled.
        return false;
    }

    /**
     * Drags, mouse moves, releases, scrolls and key events do nothing, so the back and menu keys
     * caught in the constructor have no effect on this screen.
     */
    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }
    //</editor-fold>

    enum StateAnim {
        /**
         * AWAKE is the end state and NEUTRAL is idle with the bar draining; each part value means
         * that part is playing its click loop.
         */
        AWAKE,NEUTRAL,LEFT_EAR,RIGHT_EAR,LEFT_EYE,RIGHT_EYE,LEFT_ARM,RIGHT_ARM,LEFT_LEG,RIGHT_LEG
    }

    /**
     * Holds the same part values as StateAnim but no AWAKE; NEUTRAL means no part is injured.
     */
    enum InjuryAnim{
        NEUTRAL,LEFT_EAR,RIGHT_EAR,LEFT_EYE,RIGHT_EYE,LEFT_ARM,RIGHT_ARM,LEFT_LEG,RIGHT_LEG
    }
}
