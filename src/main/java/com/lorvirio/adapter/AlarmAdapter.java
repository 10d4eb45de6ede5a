/*
 * Shows each stored alarm as a row with its time, message, background card image, chosen weekdays
 * and an on/off icon. onBindViewHolder reads the EntityAlarm at the row's position, parses its
 * time from JSON and loads drawables by name through GlideApp. Tapping the on/off icon flips the
 * alarm in memory, writes a flag to the "NOTIFICATION" preferences, passes the new state to
 * MainActivity.setOnOffDB and redraws the row. Tapping any other part of the row calls
 * MainActivity.alarmItemClick. The list is shared with the caller and is read by position on every
 * bind and click.
 */
package com.lorvirio.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvirio.R;
import com.lorvirio.activity.MainActivity;
import com.lorvirio.database.EntityAlarm;
import com.lorvirio.helpers.GlideApp;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AlarmAdapter extends RecyclerView.Adapter<AlarmAdapter.MyViewHolder> {
    private List<EntityAlarm> mEntityAlarms;
    private Context mContext;
    /**
     * Overwritten on every bind with the alarm at the bound position, so afterwards it refers to
     * whichever row was bound most recently.
     */
    private EntityAlarm entityAlarm;
    private SharedPreferences sharedpreferences;
    private SharedPreferences.Editor editor;
    private MainActivity mainActivity;

    public AlarmAdapter(Context mContext, List<EntityAlarm> mEntityAlarms, MainActivity activity) {
        this.mContext = mContext;
        this.mEntityAlarms = mEntityAlarms;
        sharedpreferences = this.mContext.getSharedPreferences("APP_DATA", Context.MODE_PRIVATE);
        mainActivity = activity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.alarm_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onViewRecycled(MyViewHolder holder) {
        super.onViewRecycled(holder);
        clearAdapter(holder);
    }

    /**
     * Empty hook that onViewRecycled calls for each recycled holder; being protected, a subclass
     * can override it.
     */
    protected void clearAdapter(MyViewHolder holder) {
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // A JSONException from the time string, or an OutOfMemoryError from image loading, ends
        // binding at that step and is only printed, so later views and listeners of this row keep
        // what an earlier bind left in them.
        try {
            final ImageView onOffButton = holder.view.findViewById(R.id.alarmOnOff);
            ImageView cardBg = holder.view.findViewById(R.id.alarm_card_bg);
            TextView msgText = holder.view.findViewById(R.id.alarmMsgTextView);
            TextView timeText = holder.view.findViewById(R.id.alarmTimeTextView);
            TextView daysText = holder.view.findViewById(R.id.alarmDaysTextView);
            entityAlarm = mEntityAlarms.get(position);
            String timeStamp = entityAlarm.getTimePicked();
            // getTimePicked must hold a JSON object with integer "Hour" and "Minute" keys; a
            // missing key or malformed text throws JSONException here.
            JSONObject jo = new JSONObject(timeStamp);
            int hour = jo.getInt("Hour");
            int minute = jo.getInt("Minute");
            // Pads both values to two digits, so hour 7 and minute 5 show as "07:05".
            String timeString = String.format("%02d:%02d", hour, minute);
            timeText.setText(timeString);
            msgText.setText(entityAlarm.getAlarmMsg());
            String cardName = "card_" + entityAlarm.getCardNumPicked();
            // Resolves the drawable by name, so a cardNumPicked of 3 loads R.drawable.card_3; a
            // name with no matching resource gives id 0.
            int id = mContext.getResources().getIdentifier(cardName, "drawable", mContext.getPackageName());
            if (cardBg != null) {
                GlideApp.with(mContext).load(id).into(cardBg);
            }
            // Only Monday is added without a leading space, so Monday plus Wednesday gives "Mo
            // We", Tuesday plus Thursday alone gives " Tu Th", and no days gives an empty label.
            String daysString = "";
            if (entityAlarm.isMonday()) {
                daysString += "Mo";
            }
            if (entityAlarm.isTuesday()) {
                daysString += " Tu";
            }
            if (entityAlarm.isWednesday()) {
                daysString += " We";
            }
            if (entityAlarm.isThursday()) {
                daysString += " Th";
            }
            if (entityAlarm.isFriday()) {
                daysString += " Fr";
            }
            if (entityAlarm.isSaturday()) {
                daysString += " Sa";
            }
            if (entityAlarm.isSunday()) {
                daysString += " Su";
            }
            daysText.setText(daysString);
            if (onOffButton != null) {
                int idOn = mContext.getResources().getIdentifier("btn_alarm_on", "drawable", mContext.getPackageName());
                int idOff = mContext.getResources().getIdentifier("btn_alarm_off", "drawable", mContext.getPackageName());
                if (entityAlarm.isOnOFF()) {
                    GlideApp.with(mContext).load(idOn).into(onOffButton);
                } else {
                    GlideApp.with(mContext).load(idOff).into(onOffButton);
                }
                // Each bind sets a new listener that replaces the previous one, so a recycled view
                // does not keep a listener tied to its old position.
                onOffButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SharedPreferences sharedPreferences = mContext.getSharedPreferences("NOTIFICATION", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        // Use the alarm of this row, not the one bound last
                        EntityAlarm clickedAlarm = mEntityAlarms.get(position);
                        if (clickedAlarm.isOnOFF()) {
                            clickedAlarm.setOnOFF(false);
                            // The flag is keyed by the alarm id as a decimal string and holds the
                            // opposite of the new on/off state: switching off writes true,
                            // switching on writes false.
                            editor.putBoolean(Integer.toString(clickedAlarm.getId()), true);
                            mainActivity.setOnOffDB(false, position);
                        } else {
                            clickedAlarm.setOnOFF(true);
                            editor.putBoolean(Integer.toString(clickedAlarm.getId()), false);
                            mainActivity.setOnOffDB(true, position);
                        }
                        // Rebinding the row reloads the icon from the entity's updated isOnOFF.
                        notifyItemChanged(position);
                        editor.apply();
                    }
                });
            }
            // The card image, days, message and time views all call alarmItemClick with the same
            // position, so any part of the row except the switch opens the same alarm.
            if (cardBg != null) {
                cardBg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mainActivity.alarmItemClick(position);
                    }
                });
            }
            if (daysText != null) {
                daysText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mainActivity.alarmItemClick(position);
                    }
                });
            }
            if (msgText != null) {
                msgText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mainActivity.alarmItemClick(position);
                    }
                });
            }
            if (timeText != null) {
                timeText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mainActivity.alarmItemClick(position);
                    }
                });
            }
        } catch (JSONException | OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both report zero rows.
        if (this.mEntityAlarms != null && this.mEntityAlarms.size() > 0){
            return this.mEntityAlarms.size();
        } else {
            return 0;
        }
    }

    /**
     * Keeps only the inflated root view, so the child views are found again with findViewById on
     * every bind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private View view;

        private MyViewHolder(View view) {
            super(view);
            this.view = view;
        }
    }

}
