/*
 * Room entity holding one alarm per row, with each field stored in the column named by its
 * annotation and read and written through the getters and setters. The test helpers show the text
 * formats: TimePicked holds JSON such as {"Hour":7,"Minute":30}, and TonePath holds JSON with
 * "TonePath", "Vibrate" and "AppOrPhone" keys. The seven day flags decide whether an alarm
 * repeats.
 */
package com.lorvirio.database;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * One stored alarm: the row of table Alarm that AppDatabase_Impl creates and EntityAlarmDAO_Impl
 * reads and writes.
 */
@Entity(tableName = "Alarm")
public class EntityAlarm {

    /**
     * Room assigns uid on insert; it is separate from id, the alarm's own number that findByID
     * looks up.
     */
    @PrimaryKey(autoGenerate = true)
    private int uid;

    @ColumnInfo(name = "OnOFF")
    private boolean onOFF;

    /**
     * The alarm's number; it is also the key of the alarm's "NOTIFICATION" preference entries,
     * such as "7" and "AlarmType_7".
     */
    @ColumnInfo(name = "ID")
    private int id;

    @ColumnInfo(name = "DifSelected")
    private int difSelected;

    @ColumnInfo(name = "AlarmMsg")
    private String alarmMsg;

    @ColumnInfo(name = "AnimationPicked")
    private int animationPicked;

    /**
     * Minutes: with a value of 5, AndroidLauncherTest expects the snooze about 5 × 60,000 ms after
     * the screen closes.
     */
    @ColumnInfo(name = "SnoozeTime")
    private int snoozeTime;

    /**
     * JSON text, not a time type, for example {"Hour":12,"Minute":30}.
     */
    @ColumnInfo(name = "TimePicked")
    private String timePicked;

    /**
     * The column holds the whole tone JSON, not a bare path; the path inside is either an asset
     * such as "Melodies/Bell.ogg" or a content URI.
     */
    @ColumnInfo(name = "TonePath")
    private String tone;

    /**
     * With at least one day set, boot reschedules the alarm at its next set weekday. With none set
     * it is a one-shot, which boot marks as passed.
     */
    @ColumnInfo(name = "Monday")
    private boolean monday;

    @ColumnInfo(name = "Tuesday")
    private boolean tuesday;

    @ColumnInfo(name = "Wednesday")
    private boolean wednesday;

    @ColumnInfo(name = "Thursday")
    private boolean thursday;

    @ColumnInfo(name = "Friday")
    private boolean friday;

    @ColumnInfo(name = "Saturday")
    private boolean saturday;

    @ColumnInfo(name = "Sunday")
    private boolean sunday;

    @ColumnInfo(name = "CardNumPicked")
    private int cardNumPicked;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public boolean isOnOFF() {
        return onOFF;
    }

    public void setOnOFF(boolean onOFF) {
        this.onOFF = onOFF;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDifSelected() {
        return difSelected;
    }

    public void setDifSelected(int difSelected) {
        this.difSelected = difSelected;
    }

    public String getAlarmMsg() {
        return alarmMsg;
    }

    public void setAlarmMsg(String alarmMsg) {
        this.alarmMsg = alarmMsg;
    }

    public int getAnimationPicked() {
        return animationPicked;
    }

    public void setAnimationPicked(int animationPicked) {
        this.animationPicked = animationPicked;
    }

    public int getSnoozeTime() {
        return snoozeTime;
    }

    public void setSnoozeTime(int snoozeTime) {
        this.snoozeTime = snoozeTime;
    }

    public String getTimePicked() {
        return timePicked;
    }

    public void setTimePicked(String timePicked) {
        this.timePicked = timePicked;
    }

    public String getTone() {
        return tone;
    }

    public void setTone(String tone) {
        this.tone = tone;
    }

    public boolean isMonday() {
        return monday;
    }

    public void setMonday(boolean monday) {
        this.monday = monday;
    }

    public boolean isTuesday() {
        return tuesday;
    }

    public void setTuesday(boolean tuesday) {
        this.tuesday = tuesday;
    }

    public boolean isWednesday() {
        return wednesday;
    }

    public void setWednesday(boolean wednesday) {
        this.wednesday = wednesday;
    }

    public boolean isThursday() {
        return thursday;
    }

    public void setThursday(boolean thursday) {
        this.thursday = thursday;
    }

    public boolean isFriday() {
        return friday;
    }

    public void setFriday(boolean friday) {
        this.friday = friday;
    }

    public boolean isSaturday() {
        return saturday;
    }

    public void setSaturday(boolean saturday) {
        this.saturday = saturday;
    }

    public boolean isSunday() {
        return sunday;
    }

    public void setSunday(boolean sunday) {
        this.sunday = sunday;
    }

    public int getCardNumPicked() {
        return cardNumPicked;
    }

    public void setCardNumPicked(int cardNumPicked) {
        this.cardNumPicked = cardNumPicked;
    }
}
