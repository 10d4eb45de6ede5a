/*
 * Starts the libGDX game for a ringing alarm. create reads the chosen alarm type from the
 * ALARM_DATA preferences, picks an asset resolution folder and background from the world width,
 * decodes three stored ARGB colors, and then shows one of three screens. The folder name,
 * background path and colors are published in static fields for other code to read, so they are
 * set before any screen is built. screenPicked is read first because the resolution choice depends
 * on it.
 */
package com.lorvirio;

import com.lorvirio.animation.AnimationScreen;
import com.lorvirio.math.MathScreen;
import com.lorvirio.puzzle.PuzzleMatchScreen;
import com.lorvirio.util.Constants;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;

public class AlarmMain extends Game {

    private MathScreen mathScreen;
    private AnimationScreen animationScreen;
    private PuzzleMatchScreen puzzleMatchScreen;
    /**
     * Set in setResFolder: resourseName is a tier folder such as "720" or "480_800", and bgAppName
     * is a background asset path.
     */
    public static String resourseName, bgAppName;
    /**
     * Filled by colorsRes from the stored ARGB integers, and null until create has run.
     */
    public static Color textColor, barColorFront, barColorBack;
    private Preferences mPreferences;
    private int screenWidth, screenHeight, screenPicked;

    @Override
    public void create() {
        mPreferences = Gdx.app.getPreferences("ALARM_DATA");
        // Defaults to 1, the animation screen, when no type was stored.
        screenPicked = mPreferences.getInteger("AlarmType", 1);
        setResFolder();
        colorsRes();
        loadingScreen();
    }

    /**
     * Turns each stored ARGB int into a libGDX Color by printing it as hex and parsing two digits
     * per channel. For example, 0xFF3366CC prints as "ff3366cc", giving a=255, r=51, g=102, b=204
     * and Color(0.2, 0.4, 0.8, 1.0).
     */
    private void colorsRes() {
        Preferences preferences = Gdx.app.getPreferences("ALARM_DATA");

        int textColorInt = preferences.getInteger("AlarmMsgColor");
        int animationBar_F_Int = preferences.getInteger("AlarmBarColorFront");
        int animationBar_B_Int = preferences.getInteger("AlarmBarColorBack");

        String textColorHEX = Integer.toHexString(textColorInt);
        String animationBar_F_HEX = Integer.toHexString(animationBar_F_Int);
        String animationBar_B_HEX = Integer.toHexString(animationBar_B_Int);

        float alpha, red, green, blue;
        // A six-digit string appears when the top byte is zero, because toHexString drops leading
        // zeros: 0x00AABBCC prints as "aabbcc". That case is read as RGB with full alpha, and any
        // other length is read as AARRGGBB.
        if (textColorHEX.length() == 6) {
            alpha = Integer.valueOf("ff", 16);
            red = Integer.valueOf(textColorHEX.substring(0, 2), 16);
            green = Integer.valueOf(textColorHEX.substring(2, 4), 16);
            blue = Integer.valueOf(textColorHEX.substring(4, 6), 16);
        } else {
            alpha = Integer.valueOf(textColorHEX.substring(0, 2), 16);
            red = Integer.valueOf(textColorHEX.substring(2, 4), 16);
            green = Integer.valueOf(textColorHEX.substring(4, 6), 16);
            blue = Integer.valueOf(textColorHEX.substring(6, 8), 16);
        }

        // Dividing by 255 maps each 0-255 channel into the 0-1 range that Color expects.
        textColor = new Color(red / 255.0f, green / 255.0f, blue / 255.0f, alpha / 255.0f);

        if (animationBar_F_HEX.length() == 6) {
            alpha = Integer.valueOf("ff", 16);
            red = Integer.valueOf(animationBar_F_HEX.substring(0, 2), 16);
            green = Integer.valueOf(animationBar_F_HEX.substring(2, 4), 16);
            blue = Integer.valueOf(animationBar_F_HEX.substring(4, 6), 16);
        } else {
            alpha = Integer.valueOf(animationBar_F_HEX.substring(0, 2), 16);
            red = Integer.valueOf(animationBar_F_HEX.substring(2, 4), 16);
            green = Integer.valueOf(animationBar_F_HEX.substring(4, 6), 16);
            blue = Integer.valueOf(animationBar_F_HEX.substring(6, 8), 16);
        }

        barColorFront = new Color(red / 255.0f, green / 255.0f, blue / 255.0f, alpha / 255.0f);

        if (animationBar_B_HEX.length() == 6) {
            alpha = Integer.valueOf("ff", 16);
            red = Integer.valueOf(animationBar_B_HEX.substring(0, 2), 16);
            green = Integer.valueOf(animationBar_B_HEX.substring(2, 4), 16);
            blue = Integer.valueOf(animationBar_B_HEX.substring(4, 6), 16);
        } else {
            alpha = Integer.valueOf(animationBar_B_HEX.substring(0, 2), 16);
            red = Integer.valueOf(animationBar_B_HEX.substring(2, 4), 16);
            green = Integer.valueOf(animationBar_B_HEX.substring(4, 6), 16);
            blue = Integer.valueOf(animationBar_B_HEX.substring(6, 8), 16);
        }

        barColorBack = new Color(red / 255.0f, green / 255.0f, blue / 255.0f, alpha / 255.0f);
    }

    /**
     * Values other than 1, 2 or 3 match no case, so no screen is set.
     */
    private void loadingScreen() {
        switch (screenPicked) {
            case 1:
                animationScreen = new AnimationScreen();
                setScreen(animationScreen);
                break;
            case 2:
                mathScreen = new MathScreen();
                setScreen(mathScreen);
                break;
            case 3:
                puzzleMatchScreen = new PuzzleMatchScreen();
                setScreen(puzzleMatchScreen);
                break;
        }
    }

    /**
     * Picks the largest tier whose minimum the world width meets, checking from 1440 down, and
     * widths under 320 fall to "240". The 1080 tier reuses the 1440x2960 background.
     */
    private void setResFolder() {
        screenWidth = (int) Constants.WORLD_W;
        screenHeight = (int) Constants.WORLD_H;

        if (screenWidth >= 1440) {
            bgAppName = "bg/bg_1440x2960.png";
            resourseName = "1440";
        } else if (screenWidth >= 1080) {
            bgAppName = "bg/bg_1440x2960.png";
            resourseName = "1080";
        } else if (screenWidth >= 720) {
            bgAppName = "bg/bg_1080x1920.png";
            resourseName = "720";
        } else if (screenWidth >= 480) {
            bgAppName = "bg/bg_720x1280.png";
            resourseName = "480";
            // Only non-animation screens get the 800-899 height variant. For example, width 480,
            // height 854 and type 2 give "480_800", while type 1 keeps "480".
            if (screenPicked != 1) {
                if (screenHeight < 900 && screenHeight >= 800) {
                    resourseName = "480_800";
                }
            }
        } else if (screenWidth >= 320) {
            bgAppName = "bg/bg_320x480.png";
            resourseName = "320";
        } else {
            bgAppName = "bg/bg_320x480.png";
            resourseName = "240";
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        // Game.dispose only hides the screen, so the screen's own dispose is called here.
        if (screen != null) {
            screen.dispose();
        }
    }

}
