package com.lorvirio.desktop;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Preferences;
import com.lorvirio.AlarmMain;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A second start for the wake-up game on a desktop: it does AndroidLauncher's part, filling
 * "ALARM_DATA" with the keys that AndroidLauncher writes, then runs AlarmMain in a phone-sized
 * window and prints whether the snooze was pressed when the game exits.
 * Arguments: type (1 animation, 2 math, 3 memory pairs) level snoozeMinutes [message [width height]].
 */
public class DesktopLauncher {
    public static void main(String[] args) throws Exception {
        Preferences data = new Lwjgl3Preferences("ALARM_DATA", ".prefs/");
        data.clear();
        data.putInteger("AlarmType", Integer.parseInt(args[0]));
        data.putInteger("Level", Integer.parseInt(args[1]));
        data.putInteger("AlarmSnoozeTimeTemp", Integer.parseInt(args[2]));
        data.putString("AlarmMessage", args.length > 3 ? args[3] : "");
        NodeList colors = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File("src/main/res/values/colors.xml")).getElementsByTagName("color");
        for (int i = 0; i < colors.getLength(); i++) {
            Element color = (Element) colors.item(i);
            String hex = color.getTextContent().trim(); // #RRGGBB or #AARRGGBB, as Android reads it
            int argb = (int) (Long.parseLong(hex.substring(1), 16) | (hex.length() == 7 ? 0xff000000L : 0));
            switch (color.getAttribute("name")) {
                case "alarm_msg_color": data.putInteger("AlarmMsgColor", argb); break;
                case "alarm_animation_bar_front": data.putInteger("AlarmBarColorFront", argb); break;
                case "alarm_animation_bar_back": data.putInteger("AlarmBarColorBack", argb); break;
            }
        }
        data.flush();

        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("AlarmMain");
        config.setWindowedMode(args.length > 5 ? Integer.parseInt(args[4]) : 720, args.length > 5 ? Integer.parseInt(args[5]) : 1280);
        config.disableAudio(true);
        new Lwjgl3Application(new AlarmMain(), config);
        System.out.println("SnoozeActivated: " + new Lwjgl3Preferences("ALARM_DATA", ".prefs/").getBoolean("SnoozeActivated", false));
    }
}
