/*
 * Reschedules stored alarms whenever the broadcast arrives. All alarm rows are read from the
 * database on a background AsyncTask. Then, on the main thread, each row's Hour and Minute are
 * parsed. Alarms with at least one weekday get a false NOTIFICATION flag and are scheduled through
 * ApplicationClass.sendNotification, delayed by timeLeft(). Alarms with no weekday get a true
 * flag. getTimePicked() must run before timeLeft(), because the parsed hour and minute are passed
 * through shared fields.
 */
package com.lorvirio.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.lorvirio.ApplicationClass;
import com.lorvirio.database.EntityAlarm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

public class BootReceiver extends BroadcastReceiver {
	
	private Context mContext;
	private List<EntityAlarm> listAlarms;
	/**
	 * Set by getTimePicked(); -1 marks a time that failed to parse.
	 */
	private int hourPicked;
	private int minutePicked;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		mContext = context;
		listAlarms = new ArrayList<>();
		// The DAO query runs in doInBackground, off the main thread, and the results come back
		// through listAlarms.
		new ReadAllAlarms().execute();
	}
	
	private class ReadAllAlarms extends AsyncTask<Void, Void, Void> {
		
		@Override
		protected Void doInBackground(Void... params) {
			try {
				Log.e("BOOT_RECEIVER","doInBackground");
				listAlarms = ApplicationClass.appDatabase.entityAlarmDAO().getAll();
			} catch (Exception e) {
				// If the query fails, the list is empty and nothing is rescheduled.
				listAlarms = new ArrayList<>();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void s) {
			super.onPostExecute(s);
			Log.e("BOOT_RECEIVER","onPostExecute");
			if (listAlarms.size() > 0) {
				Log.e("BOOT_RECEIVER","onPostExecute2");
				for (int i = 0; i < listAlarms.size(); i++) {
					Log.e("BOOT_RECEIVER","onPostExecute3");
					setAlarm(listAlarms.get(i));
				}
			}
		}
	}
	
	private void setAlarm(final EntityAlarm entityAlarm) {
		getTimePicked(entityAlarm);
		// An alarm whose time fails to parse is skipped, and its NOTIFICATION flag is left as it
		// was.
		if (hourPicked != -1 && minutePicked != -1) {
			int id = entityAlarm.getId();
			final SharedPreferences.Editor notificationEditor = mContext.getSharedPreferences("NOTIFICATION", Context.MODE_PRIVATE).edit();
			if (entityAlarm.isMonday() || entityAlarm.isTuesday() || entityAlarm.isWednesday() || entityAlarm.isThursday() || entityAlarm.isFriday() || entityAlarm.isSaturday() || entityAlarm.isSunday()) {
				// AlarmReceiver acts only on a false flag, so this arms the alarm; the true flag
				// below silences it.
				notificationEditor.putBoolean(String.valueOf(id), false);
				ApplicationClass.sendNotification(entityAlarm.getAlarmMsg(), timeLeft(entityAlarm), id, false);
			} else {
				notificationEditor.putBoolean(String.valueOf(id), true);
			}
			notificationEditor.apply();
		}
	}
	
	private void getTimePicked(EntityAlarm entityAlarm) {
		try {
			String timePicked = entityAlarm.getTimePicked();
			// Expects JSON such as {"Hour":7,"Minute":30}; a missing key or invalid JSON throws
			// into the catch.
			JSONObject jObject = new JSONObject(timePicked);
			hourPicked = jObject.getInt("Hour");
			minutePicked = jObject.getInt("Minute");
		} catch (Exception e) {
			hourPicked = -1;
			minutePicked = -1;
		}
	}
	
	private long timeLeft(EntityAlarm entityAlarm) {
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		int minute = Calendar.getInstance().get(Calendar.MINUTE);
		long currentTimeMillis = System.currentTimeMillis();
		// This is the current time minus today's elapsed hours and minutes, so it is roughly
		// midnight today.
		long differenceMillis = currentTimeMillis - (hour * 60 * 60 * 1000 + minute * 60 * 1000);
		long timeLeft = hourPicked * 60 * 60 * 1000 + minutePicked * 60 * 1000 - (hour * 60 * 60 * 1000 + minute * 60 * 1000);
		
		// True when the picked time is earlier than the current minute; the delay then wraps to
		// tomorrow. For example, now 22:00 with 07:30 picked gives 27000000 + (86400000 -
		// 79200000) = 34200000 ms, which is 9.5 h.
		if (hourPicked * 60 * 60 * 1000 + minutePicked * 60 * 1000 + differenceMillis < System.currentTimeMillis()) {
			timeLeft = hourPicked * 60 * 60 * 1000 + minutePicked * 60 * 1000 + (24 * 60 * 60 * 1000 - (hour * 60 * 60 * 1000 + minute * 60 * 1000));
		}
		
		boolean[] weekDays = new boolean[7];
		int dayToCheck;
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 matches the
		// Sunday-first indexes below.
		int weekDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
		int addDays = -1;
		
		weekDays[0] = entityAlarm.isSunday();
		weekDays[1] = entityAlarm.isMonday();
		weekDays[2] = entityAlarm.isTuesday();
		weekDays[3] = entityAlarm.isWednesday();
		weekDays[4] = entityAlarm.isThursday();
		weekDays[5] = entityAlarm.isFriday();
		weekDays[6] = entityAlarm.isSaturday();
		
		// Today is selected and its time is still ahead, so the same-day delay is used.
		if (weekDays[weekDay] && (hourPicked > hour || hourPicked == hour && minutePicked > minute)) {
			return timeLeft;
		}
		
		if (weekDay < 6) {
			dayToCheck = weekDay + 1;
		} else {
			dayToCheck = 0;
		}
		
		boolean dayNearWasFound = false;
		
		// Counts days from tomorrow until a selected day is found, so addDays 0 means tomorrow.
		// The loop ends because setAlarm() calls this only when some weekday is set. For example,
		// on Friday with only Monday set, it checks Saturday (0) and Sunday (1) and finds Monday
		// at addDays 2.
		while (!dayNearWasFound) {
			addDays++;
			if (!weekDays[dayToCheck]) {
				if (dayToCheck == 6) {
					dayToCheck = 0;
				} else {
					dayToCheck++;
				}
			} else {
				dayNearWasFound = true;
			}
		}
		
		if (addDays == 0) {
			if (hourPicked < hour || hourPicked == hour && minutePicked < minute) {
				return timeLeft;
			}
		}
		
		// The day found is tomorrow or later, so the days count from tomorrow's picked time.
		// The L suffix makes the day multiplication use long arithmetic.
		return hourPicked * 60 * 60 * 1000 + minutePicked * 60 * 1000 + (24 * 60 * 60 * 1000 - (hour * 60 * 60 * 1000 + minute * 60 * 1000)) + addDays * (24 * 60 * 60 * 1000L);
	}
}
