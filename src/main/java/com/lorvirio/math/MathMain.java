/*
 * Shows a random arithmetic task on a drawn calculator and takes the answer digit by digit from an
 * on-screen keypad of twelve keys, keeping the app open until the task is solved. The constructor
 * reads level, snooze and message settings from the ALARM_DATA preferences, loads every texture
 * and builds the first task. resize() has to run before render() or touchDown(), because it
 * computes all button positions both of them use. touchDown() maps a touch to a digit, next,
 * delete or snooze, and feeds digits to checkInput(), which rewrites the answer sprites at the end
 * of the shared elements list. render() draws everything and, 0.75 s after an answer is checked,
 * either exits the app (correct) or returns to the neutral state (wrong).
 */
package com.lorvirio.math;

import com.lorvirio.AlarmMain;
import com.lorvirio.util.Constants;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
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

import java.util.ArrayList;

/**
 * The instance registers itself as the input processor; only touchDown() acts, and every other
 * callback returns false.
 */
public class MathMain implements InputProcessor {
    /**
     * Operands of the current task, each 0..maxNum from randBetween(); calculateFunction() may
     * swap them or replace a zero divisor with a value from 1 to 9.
     */
    private int operandA, operandB, operandC;
    /**
     * randOp1 and randOp2 are operation codes (0 add, 1 subtract, 2 multiply, 3 divide) as read by
     * setOp() and getOperationSprite(); result is the expected answer.
     */
    private int randOp1, randOp2, result;
    /**
     * Per-key highlight flags: render() draws btnClicked instead of btnNotClicked for a raised
     * flag. touchDown() clears all of them and raises one, and render() clears them again 0.2 s
     * after clickedTime.
     */
    private boolean deleteClicked, oneClicked, twoClicked, threeClicked, fourClicked, fiveClicked, sixClicked;
    private boolean sevenClicked, eightClicked, nineClicked, nextClicked, zeroClicked;
    private float bunnyStartX, bunnyStartY;
    private Sprite calculatorBG, textView, calculatorScreen, btnNext, btnDelete, snoozeBtn;
    private Sprite num0, num1, num2, num3, num4, num5, num6, num7, num8, num9, bunny_1;
    private Sprite imgAdd, imgSub, imgMul, imgDiv, imgEqual, imgQuestionMark, btnNotClicked, btnClicked;
    /**
     * Layout values filled by resize() in world units; they stay zero until resize() runs.
     */
    private float calScreenPadding, buttonSpacingVertical, buttonSpacingHorizontal, cetvrtinaDugmeta;
    private float drugiRedVertikalno, treciRedVertikalno, drugiRedHorizontalno, treciRedHorizontalno, cetvrtiRedHorizontalno;
    private float petiRedHorizontalno, bitmapFontWidth, textViewHeight, numberWidthMargine, numberHeightMargine;
    /**
     * Sprites of the task line in draw order: operands and signs, the equals sign, then one
     * question mark or entered digit per answer digit. checkInput() and deleteLastNumber() rely on
     * the answer taking up exactly the last sizeResult entries.
     */
    private ArrayList<Sprite> elements;
    private Animation neutralAnimation, doneAnimation, wrongAnimation;
    /**
     * sizeResult is the digit count of result (1 to 3), sizeResultCount is how many of those
     * digits are entered, and inputResult is the number built from them, set to -1 after a reset.
     */
    private int sizeResult = 0, sizeResultCount = 0, inputResult;
    /**
     * disableEntry blocks all touches after a correct answer until the app exits; messageVisible
     * is set only for a non-empty stored message.
     */
    private boolean disableEntry = false, messageVisible = false, snoozeDisable;

    private BitmapFont fontBtnText;
    private FreeTypeFontGenerator generator;
    private FreeTypeFontGenerator.FreeTypeFontParameter parameter;

    /** za animaciju */
    private long resultTime,startTime,clickedTime;
    private Sprite appBGSprite;
    private String message;
    /**
     * flagR makes the 0.75 s result step in render() run once per answer. It drops to false while
     * the time since resultTime is short, and the step runs when it is still false after that time
     * has passed. flagClicked does the same for the 0.2 s highlight reset after clickedTime.
     */
    private boolean flagR=true, flagClicked=true;
    private Preferences sharedPreferences;

    /**
     * Bottom-left corners of the twelve keypad cells, filled by resize(): index 0 delete, 1 zero,
     * 2 next, then digits 1 to 9 row by row at indices 3 to 11, so digit d sits at index d + 2.
     */
    private Vector2[] pointsBtnArray;
    private float scoreMargineHorizontal;

    /**
     * Chooses which bunny animation render() draws; when the 0.75 s timeout ends, DONE exits the
     * app and WRONG goes back to NEUTRAL.
     */
    enum BunnyState {
        NEUTRAL,
        DONE,
        WRONG,
    }
    private BunnyState bunnyState;
    private int maxNum = 9; // najveci broj za generisanje operanada !
    /***
     * Level of math functions !
     */
    private int levelOfMath;

    /**
     * The order of steps matters: initNumTextures() runs before createFunction(), whose
     * getNumSprite() returns those sprites, and before the font size is taken from textView's
     * height. loadNeutralAnimation() creates bunny_1, which resize() measures.
     */
    public MathMain() {
        sharedPreferences = Gdx.app.getPreferences("ALARM_DATA");
        levelOfMath = sharedPreferences.getInteger("Level", 1);
        // SnoozeActivated is cleared on start, so it is true at exit only if the snooze key was
        // pressed on this screen.
        sharedPreferences.putBoolean("SnoozeActivated", false);
        sharedPreferences.flush();
        // A stored AlarmSnoozeTimeTemp of 0, or no stored value, hides the snooze key and makes
        // touches on it do nothing.
        if (sharedPreferences.getInteger("AlarmSnoozeTimeTemp", 0) != 0)
            snoozeDisable = false;
        else
            snoozeDisable = true;

        Gdx.input.setInputProcessor(this);
        initNumTextures();
        createFunction();

        // With these keys caught, the system does not act on back or menu, and keyDown() ignores
        // them here.
        Gdx.input.setCatchBackKey(true);
        Gdx.input.setCatchMenuKey(true);

        // Shared clock for all bunny animations; render() measures frame time from this moment.
        startTime = TimeUtils.nanoTime();
        loadNeutralAnimation();
        loadDoneAnimation();
        loadWrongAnimation();

        //--------------------------- BitmapFont FONT --------------------------------------------
        fontBtnText = new BitmapFont();
        generator = new FreeTypeFontGenerator(
                Gdx.files.internal("fontBtnText.ttf"));
        parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        // The message text height is half the message box height.
        parameter.size = (int) (textView.getHeight() / 2);

        message = sharedPreferences.getString("AlarmMessage", "");
        // With an empty message the default BitmapFont stays and messageVisible stays false, so
        // render() draws no message box and resize() centres the bunny in the free space above the
        // calculator.
        if (message.length() > 0) {
            parameter.color = AlarmMain.textColor;
            // Only the glyphs in the message are generated, and render() draws
            // parameter.characters, which is this same text.
            parameter.characters = message;
            fontBtnText = generator.generateFont(parameter);
            final GlyphLayout layout = new GlyphLayout();
            layout.setText(fontBtnText, message);
            // The width is measured once so render() can centre the text horizontally without
            // measuring it again.
            bitmapFontWidth = layout.width;
            messageVisible = true;
            textViewHeight = textView.getHeight();
        }
        //--------------------------- BitmapFont FONT --------------------------------------------
    }

    /**
     * Builds a looping animation of four frames at 0.15 s each, a 0.6 s cycle, with frame 2
     * repeated at the end so it plays 1-2-3-2. bunny_1 is kept as a Sprite because resize() uses
     * its size to place every bunny frame.
     */
    private void loadNeutralAnimation() {
        bunnyState = BunnyState.NEUTRAL;
        Array<TextureRegion> neutralFrames = new Array<TextureRegion>();
        bunny_1 = new Sprite(new Texture(AlarmMain.resourseName + "/math_bunny_1.png"));
        neutralFrames.add(bunny_1);
        neutralFrames.add(new TextureRegion(new Texture(AlarmMain.resourseName + "/math_bunny_2.png")));
        neutralFrames.add(new TextureRegion(new Texture(AlarmMain.resourseName + "/math_bunny_3.png")));
        neutralFrames.add(new TextureRegion(new Texture(AlarmMain.resourseName + "/math_bunny_2.png")));

        neutralAnimation = new Animation(0.15f, neutralFrames, Animation.PlayMode.LOOP);
    }

    /**
     * A single frame in a loop, so the DONE state shows a still image no matter how much time has
     * passed.
     */
    private void loadDoneAnimation() {
        Array<TextureRegion> doneFrames = new Array<TextureRegion>();
        doneFrames.add(new TextureRegion(new Texture(AlarmMain.resourseName + "/math_bunny_done.png")));

        doneAnimation = new Animation(0.8f, doneFrames, Animation.PlayMode.LOOP);

    }

    /**
     * A single still frame for the WRONG state, built the same way as the DONE animation.
     */
    private void loadWrongAnimation() {
        Array<TextureRegion> wrongFrames = new Array<TextureRegion>();
        wrongFrames.add(new TextureRegion(new Texture(AlarmMain.resourseName + "/math_bunny_wrong.png")));

        wrongAnimation = new Animation(0.8f, wrongFrames, Animation.PlayMode.LOOP);
    }

    /**
     * Releases the FreeType generator created in the constructor.
     */
    public void dispose() {
        generator.dispose();
    }

    /**
     * Sets all twelve highlight flags at once; touchDown() calls it with false before raising the
     * flag of the key just pressed.
     */
    private void setClicked(boolean b) {
        oneClicked = b;
        twoClicked = b;
        threeClicked = b;
        fourClicked = b;
        fiveClicked = b;
        sixClicked = b;
        sevenClicked = b;
        eightClicked = b;
        nineClicked = b;
        deleteClicked = b;
        nextClicked = b;
        zeroClicked = b;
    }

    /**
     * Uzimanje svih poznatih teksutra u igri!
     */
    private void initNumTextures() {
        // Loads every texture the screen draws and creates the twelve empty vectors that resize()
        // fills; it has to run before createFunction() and resize(), which both read these
        // sprites.
        appBGSprite = new Sprite(new Texture(AlarmMain.bgAppName));

        pointsBtnArray = new Vector2[12];
        for (int i = 0; i < 12; i++) {
            pointsBtnArray[i] = new Vector2();
        }

        // previusly clicked or not !! when start is always false
        setClicked(false);

        // btnNotClicked's size is the button size that resize() and the hit tests in touchDown()
        // use for every key.
        btnNotClicked = new Sprite(new Texture(AlarmMain.resourseName + "/btn.png"));

        num0 = new Sprite(new Texture(AlarmMain.resourseName + "/num_0.png"));
        num1 = new Sprite(new Texture(AlarmMain.resourseName + "/num_1.png"));
        num2 = new Sprite(new Texture(AlarmMain.resourseName + "/num_2.png"));
        num3 = new Sprite(new Texture(AlarmMain.resourseName + "/num_3.png"));
        num4 = new Sprite(new Texture(AlarmMain.resourseName + "/num_4.png"));
        num5 = new Sprite(new Texture(AlarmMain.resourseName + "/num_5.png"));
        num6 = new Sprite(new Texture(AlarmMain.resourseName + "/num_6.png"));
        num7 = new Sprite(new Texture(AlarmMain.resourseName + "/num_7.png"));
        num8 = new Sprite(new Texture(AlarmMain.resourseName + "/num_8.png"));
        num9 = new Sprite(new Texture(AlarmMain.resourseName + "/num_9.png"));

        imgAdd = new Sprite(new Texture(AlarmMain.resourseName + "/btn_plus.png"));
        imgSub = new Sprite(new Texture(AlarmMain.resourseName + "/btn_minus.png"));
        imgDiv = new Sprite(new Texture(AlarmMain.resourseName + "/btn_div.png"));
        imgMul = new Sprite(new Texture(AlarmMain.resourseName + "/btn_mul.png"));
        imgEqual = new Sprite(new Texture(AlarmMain.resourseName + "/btn_equal.png"));
        imgQuestionMark = new Sprite(new Texture(AlarmMain.resourseName + "/btn_question.png"));

        btnNext = new Sprite(new Texture(AlarmMain.resourseName + "/btn_next.png"));
        btnDelete = new Sprite(new Texture(AlarmMain.resourseName + "/btn_delete.png"));
        calculatorBG = new Sprite(new Texture(AlarmMain.resourseName + "/btn_calculator.png"));
        calculatorScreen = new Sprite(new Texture(AlarmMain.resourseName + "/btn_calculator_screen.png"));
        snoozeBtn = new Sprite(new Texture(AlarmMain.resourseName + "/btn_snooze_game.png"));
        textView = new Sprite(new Texture(AlarmMain.resourseName + "/btn_message_box.png"));

        btnClicked = new Sprite(new Texture(AlarmMain.resourseName + "/btn_selected.png"));

    }


    /** Creates a new math task and resets the entered result ! */
    private void createFunction() {
        // A new list discards the previous task together with any digits already entered.
        elements = new ArrayList<Sprite>();

        operandA = randBetween();
        operandB = randBetween();
        operandC = randBetween();
        result = 0;
        // Choose the Operation function ID !! 0-add , 1-sub , 2-multi, 3-div

        // Math.random returns a random number between 0 and 1, inclusive 0 but exclusive 1.
        randOp1 = (int) (Math.random() * (levelOfMath + 1));
        // randOp2 stays 0 (add) for two-operand tasks, where it is never drawn.
        randOp2 = 0;

        // randOp1 is 0..levelOfMath: level 1 gives add or subtract, level 2 adds multiply, level 3
        // adds divide. Level 3 always uses three operands, level 2 does for randNum 31..99 (69 of
        // 100 values), and level 1 never does.
        int randNum = (int) (Math.random() * 100);
        if ((this.levelOfMath == 2 && randNum > 30) || this.levelOfMath == 3) {
            // additional level math functions with three operands
            randOp2 = (int) (Math.random() * (levelOfMath + 1));
            // calculateFunction() sets result and appends the five task sprites itself.
            calculateFunction();
        } else {
            // Two operands: subtraction swaps A and B so that A ≥ B, e.g. 3 - 7 becomes 7 - 3 = 4,
            // which keeps the result non-negative. Divide does not occur here, since this path is
            // taken only at levels 1 and 2, where randOp1 < 3.
            if (randOp1 == 1)
                if (operandB > operandA) {// swap krecim
                    int temp = operandB;
                    operandB = operandA;
                    operandA = temp;
                }
            result = setOp(randOp1, operandA, operandB);

            elements.add(getNumSprite(operandA));
            elements.add(getOperationSprite(randOp1));
            elements.add(getNumSprite(operandB));
        }
        // The equals sign is appended after the operands, so the answer slots are always the last
        // entries.
        elements.add(imgEqual); // equal

        // number of question marks follows the number of result digits
        if (result >= 100) {
            // For example, result 105 gives three question marks, 42 gives two and 7 gives one; a
            // result of 0 takes the single-digit branch.
            sizeResult = 3;
            elements.add(imgQuestionMark);
            elements.add(imgQuestionMark);
            elements.add(imgQuestionMark);
        } else if (result >= 10) {
            sizeResult = 2;
            elements.add(imgQuestionMark);
            elements.add(imgQuestionMark);
        } else {
            sizeResult = 1;
            elements.add(imgQuestionMark);

        }
        // Resets digit entry, so the first key press on the new task counts as the first digit.
        sizeResultCount = 0;
        inputResult = 0; // 0 je dobar pocetak za inicijalizaciju !
    }


    /**
     * Builds a three-operand task, changing operators and operands until the answer is a whole,
     * non-negative number. Tasks with only add and subtract are evaluated left to right. A
     * multiply or divide in second place is applied to B and C first, and one in first place to A
     * and B first, which follows the usual precedence.
     */
    private void calculateFunction() {
        // Source for a replacement of a zero divisor: a random index 0..9 gives a value from 1 to
        // 9, with 9 at two of the ten indices.
        int[] fixedA = {9, 1, 2, 3, 4, 5, 6, 7, 8, 9};

        // 2, 3 multi/div otherwise add/sub
        if (randOp1 != 2 && randOp1 != 3) {
            // Both operators are add or subtract.
            if (randOp2 != 2 && randOp2 != 3) {
                // Two subtractions are not kept; a coin flip turns one of them into addition.
                if (randOp1 == 1 && randOp2 == 1) { // obe oduzimanje nisu dozvoljene, jedna postaje sabiranje
                    int temp = (int) (Math.random() * 2);
                    switch (temp) {
                        case 0:
                            randOp1 = 0;
                            break;
                        case 1:
                            randOp2 = 0;
                    }
                }

                // A - B first: the swap makes A ≥ B, e.g. 2 - 6 + 5 becomes 6 - 2 + 5 = 9.
                if (randOp1 == 1) {
                    if (operandB > operandA) {// swap krecim
                        int temp = operandB;
                        operandB = operandA;
                        operandA = temp;
                    }
                    if (randOp2 == 1) {
                        if (operandB < operandC) {// swap krecim
                            int temp = operandB;
                            operandB = operandC;
                            operandC = temp;
                        }
                        // u slucaju obe oduzimanje, moraju biti u rastucem poretku !
                        if (operandA < operandB - operandC) {
                            randOp1 = 0;
                        }
                    }
                } else if (randOp2 == 1 && (operandA + operandB) < operandC) {
                    randOp2 = 0;
                }

                // negativan rezultat se zamenjuje sabiranjem
                result = setOp(randOp2, setOp(randOp1, operandA, operandB), operandC);
                // If the task is still negative, both operators become addition, which cannot be
                // negative with operands 0..9.
                if (result < 0) {
                    randOp1 = 0;
                    randOp2 = 0;
                    result = setOp(randOp2, setOp(randOp1, operandA, operandB), operandC);
                }
                // Stores the result and appends A, op1, B, op2, C to elements.
                addSetValues(result, operandA, operandB, operandC, randOp1, randOp2);
            } else {
                // Second operator is divide: it is kept only when C is non-zero and divides B
                // exactly.
                if (randOp2 == 3) {
                    if (operandC != 0) {
                        // Example 5 - 7 ÷ 3: 7 % 3 = 1, so divide becomes multiply; 7 × 3 = 21 >
                        // 5, so subtract becomes multiply too, giving 5 × 7 × 3 = 105.
                        if (operandB % operandC != 0) {// mora biti deljivo, promeniti da bude op2=2
                            randOp2 = 2;
                            if (randOp1 == 1 && setOp(randOp2, operandB, operandC) > operandA) {
                                randOp1 = 2;
                            }
                            int temp = setOp(randOp2, operandB, operandC);
                            result = setOp(randOp1, operandA, temp);
                        } else {
                            // Example 2 - 8 ÷ 4: 8 ÷ 4 = 2 is not greater than 2, so the task
                            // stays and gives 0. With 1 - 8 ÷ 4 it would become 1 + 2 = 3.
                            if (randOp1 == 1 && setOp(randOp2, operandB, operandC) > operandA) {// mora biti veci od a da bi imalo smisla
                                randOp1 = 0;
                            }
                            int temp = setOp(randOp2, operandB, operandC);
                            result = setOp(randOp1, operandA, temp);
                        }
                    } else {//c i b NE MOGU BITI 0, generisati ih opet
                        // A zero divisor C is redrawn from fixedA, and B is too if it is zero; the
                        // task then becomes A + B × C.
                        operandC = fixedA[(int) (Math.random() * 10)];
                        if (operandB == 0) {
                            operandB = fixedA[(int) (Math.random() * 10)];
                        }
                        randOp1 = 0;
                        randOp2 = 2;

                        int temp = setOp(randOp2, operandB, operandC);
                        result = setOp(randOp1, operandA, temp);
                    }
                } else {
                    // Second operator is multiply. Example 4 - 3 × 2: 6 > 4, so subtract becomes
                    // multiply and the result is 4 × 3 × 2 = 24.
                    if (randOp1 == 1 && setOp(randOp2, operandB, operandC) > operandA) {// mora biti veci od a da bi imalo smisla
                        randOp1 = 2;
                    }
                    int temp = setOp(randOp2, operandB, operandC);
                    result = setOp(randOp1, operandA, temp);
                }
                addSetValues(result, operandA, operandB, operandC, randOp1, randOp2);
            }
        } else {
            // First operator is multiply or divide. A divide in second place always becomes
            // multiply, since an exact quotient of (A op1 B) by C is not checked here.
            if (randOp2 == 3) {
                randOp2 = 2; // nije moguce skalirati jer ne znamo za tacno dokle razlomak !
            }
            if (randOp1 == 3) {
                if (operandB != 0) {
                    // Example 7 ÷ 2 - 9: 7 % 2 = 1, so divide becomes multiply; 14 is not below 9,
                    // so the task stays 7 × 2 - 9 = 5.
                    if (operandA % operandB != 0) {// mora biti deljivo, promeniti da bude op1=2
                        randOp1 = 2;
                        if (randOp2 == 1 && setOp(randOp1, operandA, operandB) < operandC) {
                            randOp2 = 2;
                        }
                        int temp = setOp(randOp1, operandA, operandB);
                        result = setOp(randOp2, temp, operandC);
                    } else {
                        // Example 8 ÷ 4 - 3: 8 ÷ 4 = 2 < 3, so subtract becomes add and the result
                        // is 2 + 3 = 5.
                        if (randOp2 == 1 && setOp(randOp1, operandA, operandB) < operandC) {// mora biti veci od c da bi imalo smisla
                            randOp2 = 0;
                        }
                        int temp = setOp(randOp1, operandA, operandB);
                        result = setOp(randOp2, temp, operandC);
                    }
                } else {//a i b NE MOGU BITI 0, generisati ih opet
                    // A zero divisor B is redrawn from fixedA, and A is too if it is zero; the
                    // task becomes A × B + C.
                    operandB = fixedA[(int) (Math.random() * 10)];
                    if (operandA == 0) {
                        operandA = fixedA[(int) (Math.random() * 10)];
                    }
                    randOp1 = 2;
                    randOp2 = 0;

                    int temp = setOp(randOp1, operandA, operandB);
                    result = setOp(randOp2, temp, operandC);
                }
            } else {

                // Example 2 × 1 - 5: 2 < 5, so subtract becomes multiply and the result is 2 × 1 ×
                // 5 = 10.
                if (randOp2 == 1 && setOp(randOp1, operandA, operandB) < operandC) {// mora biti veci od c da bi imalo smisla
                    randOp2 = 2;
                }
                int temp = setOp(randOp1, operandA, operandB);
                result = setOp(randOp2, temp, operandC);
            }
            // Every three-operand case ends here or in the matching calls above, so elements
            // always gets five task sprites.
            addSetValues(result, operandA, operandB, operandC, randOp1, randOp2);
        }
    }


    /**
     * Stores r as the expected answer and appends the five task sprites in display order; the
     * equals sign and answer slots are added afterwards by createFunction().
     */
    private void addSetValues(int r, int a, int b, int c, int op1, int op2) {
        this.result = r;

        elements.add(getNumSprite(a));
        elements.add(getOperationSprite(op1));
        elements.add(getNumSprite(b));
        elements.add(getOperationSprite(op2));
        elements.add(getNumSprite(c));
    }

    /**
     * Applies operation code op to a and b. Division is integer division that truncates, and any
     * code outside 0..3 gives 0.
     */
    private int setOp(int op, int a, int b) {
        switch (op) {
            case 0:
                return a + b;
            case 1:
                return a - b;
            case 2:
                return a * b;
            case 3:
                return a / b;

        }
        return 0;
    }

    /**
     * Random operand between 0 and maxNum !
     */
    private int randBetween() {
        double rand = Math.random();

        // Rounding 9 × r for r in [0, 1) gives 0 only for r < 0.0556 and 9 only for r ≥ 0.9444, so
        // 0 and 9 come up about half as often as each of 1 to 8.
        return (int) Math.round(maxNum * rand);
    }


    /**
     * Computes the calculator, keypad, task line and bunny positions from texture sizes and the
     * world size in Constants. render() draws at these values and touchDown() hit-tests
     * pointsBtnArray, so both depend on this method having run.
     */
    public void resize() {
        float sizeOfBtn = btnNotClicked.getHeight();
        // Left x that centres the calculator background horizontally in the world width.
        calScreenPadding = Math.abs(Constants.WORLD_W - calculatorBG.getWidth()) / 2;
        cetvrtinaDugmeta = sizeOfBtn / 4;
        // x of the left keypad column: the calculator's left edge plus half the difference between
        // the background and screen widths, so the keys line up under the screen.
        buttonSpacingVertical = calScreenPadding + (calculatorBG.getWidth() - calculatorScreen.getWidth()) / 2;
        // y of the bottom keypad row: a quarter-button offset, one button height, and one sixth of
        // the calculator height left after five button heights.
        buttonSpacingHorizontal = cetvrtinaDugmeta + sizeOfBtn + (calculatorBG.getHeight() - 5 * sizeOfBtn) / 6;
        //izmedju svaka dva !
        float marginA = (calculatorScreen.getWidth() - 3 * btnNotClicked.getWidth()) / 2;
        // The screen width left after three buttons is split into two equal gaps, which gives the
        // middle and right column x values.
        drugiRedVertikalno = buttonSpacingVertical + btnNotClicked.getWidth() + marginA;
        treciRedVertikalno = buttonSpacingVertical + btnNotClicked.getWidth() * 2 + marginA * 2;

        // Each further row rises by one button height plus an eighth of a button. With h = 100 the
        // rows sit at y0 + 112.5, y0 + 225 and y0 + 337.5, and the screen row at y0 + 450.
        drugiRedHorizontalno = buttonSpacingHorizontal + sizeOfBtn + cetvrtinaDugmeta / 2;
        treciRedHorizontalno = buttonSpacingHorizontal + sizeOfBtn * 2 + cetvrtinaDugmeta;
        cetvrtiRedHorizontalno = buttonSpacingHorizontal + sizeOfBtn * 3 + cetvrtinaDugmeta / 2 * 3;
        petiRedHorizontalno = buttonSpacingHorizontal + sizeOfBtn * 4 + cetvrtinaDugmeta * 2;

        // ukupno 5 redova
        if (messageVisible) {
            // When a message box is shown, the bunny starts just above the five rows of the
            // calculator.
            bunnyStartY = btnNotClicked.getHeight() * 5 + buttonSpacingHorizontal + cetvrtinaDugmeta * 3;
        } else {
            // Free height above the snooze strip and the calculator; the next line centres the
            // bunny vertically inside that band.
            bunnyStartY = Constants.WORLD_H - (calculatorBG.getHeight() + snoozeBtn.getHeight() + cetvrtinaDugmeta);
            bunnyStartY = calculatorBG.getHeight() + snoozeBtn.getHeight() + cetvrtinaDugmeta + (bunnyStartY - bunny_1.getHeight()) / 2;
        }

        // Centres the bunny horizontally: half the gap between the world width and the bunny
        // width.
        bunnyStartX = Math.abs(Constants.WORLD_W - bunny_1.getWidth());
        if (bunnyStartX != 0)
            bunnyStartX = bunnyStartX / 2;

        // Vertical offset of the task line inside the calculator screen row.
        scoreMargineHorizontal = Math.abs(calculatorScreen.getHeight() - num0.getWidth()) / 4;
        // broj ide na sredinu dugmeta
        numberWidthMargine = (btnNotClicked.getWidth() - num0.getWidth()) / 2;
        // numberWidthMargine and numberHeightMargine centre a digit sprite on its key.
        numberHeightMargine = (btnNotClicked.getHeight() - num0.getHeight()) / 2;

        // Indices follow the drawing grid: 0 to 2 are the bottom row (delete, 0, next), and 3 to
        // 11 are digits 1 to 9 from the second row up.
        pointsBtnArray[0].x = buttonSpacingVertical;
        pointsBtnArray[0].y = buttonSpacingHorizontal;
        pointsBtnArray[1].x = drugiRedVertikalno;
        pointsBtnArray[1].y = buttonSpacingHorizontal;
        pointsBtnArray[2].x = treciRedVertikalno;
        pointsBtnArray[2].y = buttonSpacingHorizontal;
        pointsBtnArray[3].x = buttonSpacingVertical;
        pointsBtnArray[3].y = drugiRedHorizontalno;
        pointsBtnArray[4].x = drugiRedVertikalno;
        pointsBtnArray[4].y = drugiRedHorizontalno;
        pointsBtnArray[5].x = treciRedVertikalno;
        pointsBtnArray[5].y = drugiRedHorizontalno;
        pointsBtnArray[6].x = buttonSpacingVertical;
        pointsBtnArray[6].y = treciRedHorizontalno;
        pointsBtnArray[7].x = drugiRedVertikalno;
        pointsBtnArray[7].y = treciRedHorizontalno;
        pointsBtnArray[8].x = treciRedVertikalno;
        pointsBtnArray[8].y = treciRedHorizontalno;
        pointsBtnArray[9].x = buttonSpacingVertical;
        pointsBtnArray[9].y = cetvrtiRedHorizontalno;
        pointsBtnArray[10].x = drugiRedVertikalno;
        pointsBtnArray[10].y = cetvrtiRedHorizontalno;
        pointsBtnArray[11].x = treciRedVertikalno;
        pointsBtnArray[11].y = cetvrtiRedHorizontalno;

    }

    /**
     * Draws the frame back to front (background, bunny, calculator, keys, message, task line),
     * then runs the two timers that end a result display and clear key highlights.
     */
    public void render(SpriteBatch batch) {
        batch.begin();

        // save is true for fixed sprites so their last drawn position stays in the sprite;
        // touchDown() reads it for next, delete and snooze.
        drawBatch(batch, appBGSprite, 0, 0, true);

        // In each branch elapsedTime first drives the animation from startTime and is then
        // replaced by the time since resultTime, which the result timer below reads.
        float elapsedTime = 0.0f;
        if (BunnyState.NEUTRAL == bunnyState) {
            elapsedTime = (TimeUtils.nanoTime() - startTime) * MathUtils.nanoToSec;
            final TextureRegion currentFrame = (TextureRegion)
                    neutralAnimation.getKeyFrame(elapsedTime);
            drawAnimation(batch, currentFrame, bunnyStartX, bunnyStartY);
            elapsedTime = (TimeUtils.nanoTime() - resultTime) * MathUtils.nanoToSec;
        }
        if (BunnyState.DONE == bunnyState) {
            // ako je odgovor dobar, sledeca promeni sliku !!!
            elapsedTime = (TimeUtils.nanoTime() - startTime) * MathUtils.nanoToSec;
            final TextureRegion currentFrame = (TextureRegion)
                    doneAnimation.getKeyFrame(elapsedTime);
            drawAnimation(batch, currentFrame, bunnyStartX, bunnyStartY);
            elapsedTime = (TimeUtils.nanoTime() - resultTime) * MathUtils.nanoToSec;
        }
        if (BunnyState.WRONG == bunnyState) {
            elapsedTime = (TimeUtils.nanoTime() - startTime) * MathUtils.nanoToSec;
            final TextureRegion currentFrame = (TextureRegion)
                    wrongAnimation.getKeyFrame(elapsedTime);
            drawAnimation(batch, currentFrame, bunnyStartX, bunnyStartY);
            elapsedTime = (TimeUtils.nanoTime() - resultTime) * MathUtils.nanoToSec;
        }

        // The snooze key sits under the calculator and is drawn only when a snooze time is stored.
        if (!snoozeDisable)
            drawBatch(batch, snoozeBtn, calScreenPadding, cetvrtinaDugmeta / 2, true);

        // The calculator background starts above the snooze strip; its y matches the offset that
        // resize() uses for the first key row.
        drawBatch(batch, calculatorBG, calScreenPadding, cetvrtinaDugmeta + snoozeBtn.getHeight(), true);

        // The screen holding the task is drawn at the fifth row.
        drawBatch(batch, calculatorScreen, buttonSpacingVertical, petiRedHorizontalno, true);

        // Each key background is chosen by its highlight flag, in the same grid as pointsBtnArray.
        if (deleteClicked)
            drawBatch(batch, btnClicked, buttonSpacingVertical, buttonSpacingHorizontal, true);
        else
            drawBatch(batch, btnNotClicked, buttonSpacingVertical, buttonSpacingHorizontal, true);

        if (zeroClicked)
            drawBatch(batch, btnClicked, drugiRedVertikalno, buttonSpacingHorizontal, true);
        else
            drawBatch(batch, btnNotClicked, drugiRedVertikalno, buttonSpacingHorizontal, true);

        if (nextClicked)
            drawBatch(batch, btnClicked, treciRedVertikalno, buttonSpacingHorizontal, true);
        else
            drawBatch(batch, btnNotClicked, treciRedVertikalno, buttonSpacingHorizontal, true);

        if (oneClicked)
            drawBatch(batch, btnClicked, buttonSpacingVertical, drugiRedHorizontalno, true);
        else
            drawBatch(batch, btnNotClicked, buttonSpacingVertical, drugiRedHorizontalno, true);

        if (twoClicked)
            drawBatch(batch, btnClicked, drugiRedVertikalno, drugiRedHorizontalno, true);
        else
            drawBatch(batch, btnNotClicked, drugiRedVertikalno, drugiRedHorizontalno, true);

        if (threeClicked)
            drawBatch(batch, btnClicked, treciRedVertikalno, drugiRedHorizontalno, true);
        else
            drawBatch(batch, btnNotClicked, treciRedVertikalno, drugiRedHorizontalno, true);

        if (fourClicked)
            drawBatch(batch, btnClicked, buttonSpacingVertical, treciRedHorizontalno, true);
        else
            drawBatch(batch, btnNotClicked, buttonSpacingVertical, treciRedHorizontalno, true);

        if (fiveClicked)
            drawBatch(batch, btnClicked, drugiRedVertikalno, treciRedHorizontalno, true);
        else
            drawBatch(batch, btnNotClicked, drugiRedVertikalno, treciRedHorizontalno, true);

        if (sixClicked)
            drawBatch(batch, btnClicked, treciRedVertikalno, treciRedHorizontalno, true);
        else
            drawBatch(batch, btnNotClicked, treciRedVertikalno, treciRedHorizontalno, true);

        if (sevenClicked) {
            drawBatch(batch, btnClicked, buttonSpacingVertical, cetvrtiRedHorizontalno, true);
        } else
            drawBatch(batch, btnNotClicked, buttonSpacingVertical, cetvrtiRedHorizontalno, true);

        if (eightClicked)
            drawBatch(batch, btnClicked, drugiRedVertikalno, cetvrtiRedHorizontalno, true);
        else
            drawBatch(batch, btnNotClicked, drugiRedVertikalno, cetvrtiRedHorizontalno, true);

        if (nineClicked) {
            drawBatch(batch, btnClicked, treciRedVertikalno, cetvrtiRedHorizontalno, true);
        } else
            drawBatch(batch, btnNotClicked, treciRedVertikalno, cetvrtiRedHorizontalno, true);

        // numbers on the buttons
        drawBatch(batch, num0, drugiRedVertikalno + numberWidthMargine, buttonSpacingHorizontal + numberHeightMargine, true);
        // Digit sprites are centred on their keys using the margins from resize().
        drawBatch(batch, num1, buttonSpacingVertical + numberWidthMargine, drugiRedHorizontalno + numberHeightMargine, true);
        drawBatch(batch, num2, drugiRedVertikalno + numberWidthMargine, drugiRedHorizontalno + numberHeightMargine, true);
        drawBatch(batch, num3, treciRedVertikalno + numberWidthMargine, drugiRedHorizontalno + numberHeightMargine, true);
        drawBatch(batch, num4, buttonSpacingVertical + numberWidthMargine, treciRedHorizontalno + numberHeightMargine, true);
        drawBatch(batch, num5, drugiRedVertikalno + numberWidthMargine, treciRedHorizontalno + numberHeightMargine, true);
        drawBatch(batch, num6, treciRedVertikalno + numberWidthMargine, treciRedHorizontalno + numberHeightMargine, true);
        drawBatch(batch, num7, buttonSpacingVertical + numberWidthMargine, cetvrtiRedHorizontalno + numberHeightMargine, true);
        drawBatch(batch, num8, drugiRedVertikalno + numberWidthMargine, cetvrtiRedHorizontalno + numberHeightMargine, true);
        drawBatch(batch, num9, treciRedVertikalno + numberWidthMargine, cetvrtiRedHorizontalno + numberHeightMargine, true);

        // Delete and next are drawn over their key backgrounds with save set. That stores the
        // positions touchDown() tests, so until the first render() call those hit tests use the
        // sprites' initial positions.
        drawBatch(batch, btnDelete, buttonSpacingVertical, buttonSpacingHorizontal, true);
        drawBatch(batch, btnNext, treciRedVertikalno, buttonSpacingHorizontal, true);

        try {
            // The message box is placed at the top of the world, half a quarter-button below the
            // edge, and its text is centred inside it.
            if (messageVisible) {
                drawBatch(batch, textView, calScreenPadding, Constants.WORLD_H - (cetvrtinaDugmeta / 2 + textViewHeight), true);
                if (fontBtnText != null)
                    fontBtnText.draw(batch, parameter.characters, (Constants.WORLD_W - bitmapFontWidth) / 2,
                            Constants.WORLD_H - (cetvrtinaDugmeta / 2 + (textViewHeight - fontBtnText.getCapHeight()) / 2));
            }
        }catch (Exception e){

        }

        // crtanje zadatka i rezultata
        int startIndex = (int) ((calculatorScreen.getWidth() - elements.size() * num0.getWidth()) / 2);
        // The task line is centred on the screen with each entry one digit width apart. For
        // example, a screen 600 wide, digits 50 wide and 9 entries give a start offset of (600 -
        // 450) / 2 = 75. Entries are drawn without saving positions because the same sprite, such
        // as imgQuestionMark, can appear several times.
        for (int i = 0; i < elements.size(); i++) {
            if (i == 0) {
                drawBatch(batch, elements.get(i), buttonSpacingVertical + startIndex,
                        petiRedHorizontalno + scoreMargineHorizontal, false);
            } else {
                drawBatch(batch, elements.get(i),
                        buttonSpacingVertical + i * num0.getWidth() + startIndex,
                        petiRedHorizontalno + scoreMargineHorizontal, false);
            }
        }

        // Runs once, 0.75 s after resultTime: a DONE answer exits the app, a WRONG one returns to
        // NEUTRAL and allows input again. On the first frames resultTime is 0, so the time is
        // already large, flagR is true and nothing happens.
        if (elapsedTime > 0.75f) {
            if (!flagR) {
                flagR = true;
                if (bunnyState == BunnyState.DONE)
                    Gdx.app.exit();
                else {
                    bunnyState = BunnyState.NEUTRAL;
                    disableEntry = false;
                }
            }

        } else {
            if (flagR) {
                flagR = false;
            }
        }

        // Clears the key highlight once, 0.2 s after the last key press.
        elapsedTime = (TimeUtils.nanoTime() - clickedTime) * MathUtils.nanoToSec;
        if (elapsedTime > 0.2f) {
            if (!flagClicked) {
                flagClicked = true;
                setClicked(false);
            }

        } else {
            if (flagClicked) {
                flagClicked = false;
            }
        }
        batch.end();
    }

    /**
     * Draws the sprite's texture region unscaled and unrotated at integer-truncated coordinates.
     * With save set, it stores x and y in the sprite, which is how touchDown() finds the next,
     * delete and snooze keys.
     */
    private void drawBatch(SpriteBatch batch, Sprite img, float x, float y, boolean save) {
        batch.draw(img.getTexture(), (int) x, (int) y,
                0, 0, img.getRegionWidth(), img.getRegionHeight(),
                1f, 1f, 0, img.getRegionX(), img.getRegionY(),
                img.getRegionWidth(), img.getRegionHeight(), false, false);
        if (save) {
            img.setX(x);
            img.setY(y);
        }
    }

    /**
     * Same unscaled, truncated draw as drawBatch() for an animation frame, which has no position
     * to store.
     */
    private void drawAnimation(SpriteBatch batch, TextureRegion img, float x, float y) {
        batch.draw(img.getTexture(), (int) x, (int) y,
                0, 0, img.getRegionWidth(), img.getRegionHeight(),
                1f, 1f, 0, img.getRegionX(), img.getRegionY(),
                img.getRegionWidth(), img.getRegionHeight(), false, false);
    }

    /**
     * Maps a digit 0 to 9 to its sprite; any other value gives num0.
     */
    private Sprite getNumSprite(int index) {
        switch (index) {
            case 0:
                return num0;
            case 1:
                return num1;
            case 2:
                return num2;
            case 3:
                return num3;
            case 4:
                return num4;
            case 5:
                return num5;
            case 6:
                return num6;
            case 7:
                return num7;
            case 8:
                return num8;
            case 9:
                return num9;
            default:
                return num0;
        }
    }

    /**
     * Maps an operation code to its sign sprite (0 add, 1 subtract, 2 multiply, 3 divide); any
     * other code gives the plus sign.
     */
    private Sprite getOperationSprite(int index) {
        switch (index) {
            case 0:
                return imgAdd;
            case 1:
                return imgSub;
            case 2:
                return imgMul;
            case 3:
                return imgDiv;
            default:
                return imgAdd;

        }
    }

    /**
     * Keys do nothing on this screen; back and menu are caught in the constructor.
     */
    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    /**
     * Hit-tests a touch against each key in turn and acts on the first match. The test uses strict
     * inequalities, so a touch exactly on a key edge misses it. While disableEntry is set after a
     * correct answer, every touch is ignored, including snooze. Every path returns false.
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        if (!disableEntry) {
            // Converts the y-down screen coordinate to y-up by subtracting it from WORLD_H, with
            // no scaling, so touches are compared in the same units as the layout.
            screenY = (int) (Constants.WORLD_H - screenY);
            int x = screenX;
            // Digit keys use pointsBtnArray, with digit d at index d + 2 and zero at index 1; each
            // press feeds checkInput() and then highlights its key.
            if (x > pointsBtnArray[1].x && screenY > pointsBtnArray[1].y &&
                    x < pointsBtnArray[1].x + btnNotClicked.getWidth() && screenY < pointsBtnArray[1].y + btnNotClicked.getHeight()) { //za dugme 0
                // The digit is checked before the highlight is set, so a correct final digit still
                // lights its key while the DONE image shows.
                checkInput(0);
                setClicked(false);
                zeroClicked = true;
                clickedTime = TimeUtils.nanoTime();
                return false;

            } else if (x > pointsBtnArray[3].x && screenY > pointsBtnArray[3].y &&
                    x < pointsBtnArray[3].x + btnNotClicked.getWidth() && screenY < pointsBtnArray[3].y + btnNotClicked.getHeight()) { ///za dugme 1
                checkInput(1);
                setClicked(false);
                oneClicked = true;
                clickedTime = TimeUtils.nanoTime();
                return false;

            } else if (x > pointsBtnArray[4].x && screenY > pointsBtnArray[4].y &&
                    x < pointsBtnArray[4].x + btnNotClicked.getWidth() && screenY < pointsBtnArray[4].y + btnNotClicked.getHeight()) { // za dugme 2
                checkInput(2);
                setClicked(false);
                twoClicked = true;
                clickedTime = TimeUtils.nanoTime();
                return false;

            } else if (x > pointsBtnArray[5].x && screenY > pointsBtnArray[5].y &&
                    x < pointsBtnArray[5].x + btnNotClicked.getWidth() && screenY < pointsBtnArray[5].y + btnNotClicked.getHeight()) { // za dugme 3
                checkInput(3);
                setClicked(false);
                threeClicked = true;
                clickedTime = TimeUtils.nanoTime();
                return false;

            } else if (x > pointsBtnArray[6].x && screenY > pointsBtnArray[6].y &&
                    x < pointsBtnArray[6].x + btnNotClicked.getWidth() && screenY < pointsBtnArray[6].y + btnNotClicked.getHeight()) {// za dugme 4
                checkInput(4);
                setClicked(false);
                fourClicked = true;
                clickedTime = TimeUtils.nanoTime();
                return false;

            }
            // 5
            else if (x > pointsBtnArray[7].x && screenY > pointsBtnArray[7].y &&
                    x < pointsBtnArray[7].x + btnNotClicked.getWidth() && screenY < pointsBtnArray[7].y + btnNotClicked.getHeight()) {
                checkInput(5);
                setClicked(false);
                fiveClicked = true;
                clickedTime = TimeUtils.nanoTime();
                return false;
            }
            // 6
            else if (x > pointsBtnArray[8].x && screenY > pointsBtnArray[8].y &&
                    x < pointsBtnArray[8].x + btnNotClicked.getWidth() && screenY < pointsBtnArray[8].y + btnNotClicked.getHeight()) {
                checkInput(6);
                setClicked(false);
                sixClicked = true;
                clickedTime = TimeUtils.nanoTime();
                return false;
            }
            // 7
            else if (x > pointsBtnArray[9].x && screenY > pointsBtnArray[9].y &&
                    x < pointsBtnArray[9].x + btnNotClicked.getWidth() && screenY < pointsBtnArray[9].y + btnNotClicked.getHeight()) {
                checkInput(7);
                setClicked(false);
                sevenClicked = true;
                clickedTime = TimeUtils.nanoTime();
                return false;
            }
            // 8
            else if (x > pointsBtnArray[10].x && screenY > pointsBtnArray[10].y &&
                    x < pointsBtnArray[10].x + btnNotClicked.getWidth() && screenY < pointsBtnArray[10].y + btnNotClicked.getHeight()) {
                checkInput(8);
                setClicked(false);
                eightClicked = true;
                clickedTime = TimeUtils.nanoTime();
                return false;
            }
            // 9
            else if (x > pointsBtnArray[11].x && screenY > pointsBtnArray[11].y &&
                    x < pointsBtnArray[11].x + btnNotClicked.getWidth() && screenY < pointsBtnArray[11].y + btnNotClicked.getHeight()) {
                checkInput(9);
                setClicked(false);
                nineClicked = true;
                clickedTime = TimeUtils.nanoTime();
                return false;
            }
            // NxtBt
            else if (x > btnNext.getX() && screenY > btnNext.getY() &&
                    x < btnNext.getX() + btnNext.getWidth() && screenY < btnNext.getY() + btnNext.getHeight()) {
                // Next builds a fresh task and drops any entered digits, without changing the
                // bunny state.
                createFunction();
                setClicked(false);
                nextClicked = true;
                clickedTime = TimeUtils.nanoTime();
                return false;
            }
            // DeletBt
            else if (x > btnDelete.getX() && screenY > btnDelete.getY()
                    && x < btnDelete.getX() + btnDelete.getWidth()
                    && screenY < btnDelete.getY() + btnDelete.getHeight()) {
                // Delete removes entered digits through deleteLastNumber().
                deleteLastNumber();
                setClicked(false);
                deleteClicked = true;
                clickedTime = TimeUtils.nanoTime();
                return false;
            }
            // visible Animate Snooze Btn !
            else if (x > snoozeBtn.getX() && screenY > snoozeBtn.getY() &&
                    x < snoozeBtn.getX() + snoozeBtn.getWidth() && screenY < snoozeBtn.getY() + snoozeBtn.getHeight()) {

                // A touch on the snooze area does nothing unless snooze is enabled; otherwise it
                // stores SnoozeActivated, flushes it so it is written before exit, and quits.
                if (!snoozeDisable) {
                    sharedPreferences.putBoolean("SnoozeActivated", true);
                    sharedPreferences.flush();
                    Gdx.app.exit();

                }
            }
        }
        // A touch that hits no key falls through to here.
        return false;
    }

    /**
     * Undoes entered digits by rebuilding the answer slots at the end of elements. A one-digit
     * answer is checked on its only key press, so there is never a partial entry to remove.
     */
    private void deleteLastNumber() {
        switch (sizeResult) {
            case 1:
                return;
            case 2:
                // For a two-digit answer only a single entered digit can be pending; it is
                // replaced by two question marks again.
                if (sizeResultCount == 1) {
                    sizeResultCount = 0;
                    inputResult = -1;
                    elements.remove(elements.size() - 1);
                    elements.remove(elements.size() - 1);
                    elements.add(imgQuestionMark);
                    elements.add(imgQuestionMark);
                }
                break;
            case 3:
                // For a three-digit answer, one pending digit resets the slots to three question
                // marks.
                if (sizeResultCount == 1) {
                    sizeResultCount = 0;
                    inputResult = -1;
                    elements.remove(elements.size() - 1);
                    elements.remove(elements.size() - 1);
                    elements.remove(elements.size() - 1);
                    elements.add(imgQuestionMark);
                    elements.add(imgQuestionMark);
                    elements.add(imgQuestionMark);
                } else if (sizeResultCount == 2) {
                    // With two pending digits only the last is dropped: inputResult 10 becomes 1,
                    // and the tail d1 d2 ? becomes d1 ? ?.
                    sizeResultCount = 1;
                    inputResult = inputResult / 10;
                    elements.remove(elements.size() - 1);
                    elements.remove(elements.size() - 1);
                    elements.add(imgQuestionMark);
                    elements.add(imgQuestionMark);
                }
        }
    }

    /**
     * Counts the pressed digit and, depending on the answer length, either shows it in the next
     * slot or, on the last digit, compares the built number with result. A correct answer sets
     * DONE and blocks input. A wrong one sets WRONG and restores all question marks. Either way
     * resultTime starts the 0.75 s timer in render().
     */
    private void checkInput(int input) {
        // The count is raised before the switch, so a value of 1 means this press is the first
        // digit.
        sizeResultCount++;
        switch (sizeResult) {
            case 1:
                inputResult = input;
                // A correct answer replaces the single question mark with the digit and blocks
                // further input. flagR is set so render() can clear it during the first 0.75 s and
                // then end the round once.
                if (inputResult == result) {
                    elements.remove(elements.size() - 1); //delete imgQuestionMark
                    elements.add(getNumSprite(inputResult));
                    resultTime = TimeUtils.nanoTime();
                    bunnyState = BunnyState.DONE;
                    disableEntry = true;
                    flagR = true;

                } else {
                    // A wrong single digit leaves the question mark in place and resets the count;
                    // input stays enabled.
                    sizeResultCount = 0;
                    inputResult = -1;
                    bunnyState = BunnyState.WRONG;
                    resultTime = TimeUtils.nanoTime();
                }
                break;
            case 2:
                // Example with result 42: pressing 4 gives inputResult 4 and the tail 4 ?;
                // pressing 2 gives 4 × 10 + 2 = 42, which matches, so the last ? becomes 2.
                if (sizeResultCount == 2) {
                    inputResult = inputResult * 10 + input;
                    if (inputResult == result) {
                        elements.remove(elements.size() - 1); //delete imgQuestionMark
                        elements.add(getNumSprite(input));
                        resultTime = TimeUtils.nanoTime();
                        bunnyState = BunnyState.DONE;
                        disableEntry = true;
                        flagR = true;
                    } else {  // mora brisati sve unete cifre ako nije tacno !!!
                        sizeResultCount = 0;
                        inputResult = -1;
                        elements.remove(elements.size() - 1);
                        elements.remove(elements.size() - 1);
                        elements.add(imgQuestionMark);
                        elements.add(imgQuestionMark);
                        bunnyState = BunnyState.WRONG;
                        resultTime = TimeUtils.nanoTime();
                    }
                } else {
                    // First digit: it overwrites any -1 left by a reset, and the tail ? ? becomes
                    // d ?.
                    inputResult = input;
                    elements.remove(elements.size() - 1);
                    elements.remove(elements.size() - 1);
                    elements.add(getNumSprite(inputResult));
                    elements.add(imgQuestionMark);
                }
                break;
            case 3:
                // Example with result 105: the digits 1, 0, 5 build inputResult 1, then 10, then
                // 105, and only the third press is compared.
                if (sizeResultCount > 1) {
                    inputResult = inputResult * 10 + input;
                    if (sizeResultCount == 3) {
                        if (inputResult == result) {
                            elements.remove(elements.size() - 1); //delete imgQuestionMark
                            elements.add(getNumSprite(input));
                            resultTime = TimeUtils.nanoTime();
                            bunnyState = BunnyState.DONE;
                            disableEntry = true;
                            flagR = true;

                        } else {  // mora brisati sve unete cifre ako nije tacno !!!
                            sizeResultCount = 0;
                            inputResult = -1;
                            elements.remove(elements.size() - 1);
                            elements.remove(elements.size() - 1);
                            elements.remove(elements.size() - 1);
                            elements.add(imgQuestionMark);
                            elements.add(imgQuestionMark);
                            elements.add(imgQuestionMark);
                            bunnyState = BunnyState.WRONG;
                            resultTime = TimeUtils.nanoTime();
                        }
                    } else {
                        // Second of three digits: the tail d1 ? ? becomes d1 d2 ?.
                        elements.remove(elements.size() - 1); //delete imgQuestionMark
                        elements.remove(elements.size() - 1); //delete imgQuestionMark
                        elements.add(getNumSprite(input));
                        elements.add(imgQuestionMark);
                    }

                } else {
                    // First of three digits: the tail ? ? ? becomes d ? ?, and any -1 left by a
                    // reset is overwritten.
                    inputResult = input;
                    elements.remove(elements.size() - 1);
                    elements.remove(elements.size() - 1);
                    elements.remove(elements.size() - 1);
                    elements.add(getNumSprite(inputResult));
                    elements.add(imgQuestionMark);
                    elements.add(imgQuestionMark);
                }
                break;
        }

    }

    /**
     * Release, drag, move and scroll are not used; keys react on touch down only.
     */
    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

}
