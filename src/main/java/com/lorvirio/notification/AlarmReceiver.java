/*
 * Handles an alarm broadcast whose extras carry a message, an id and a title. A snooze entry in
 * the SNOOZE preferences can swap the id for another one. Settings stored under that id in the
 * NOTIFICATION preferences then pick what happens. The lottery timer id posts a notification, and
 * any other id opens AndroidLauncher with its alarm settings. In both cases this only happens
 * while the id's flag is false. Any exception is printed and the broadcast ends.
 */
package com.lorvirio.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;

import com.lorvirio.AndroidLauncher;
import com.lorvirio.ApplicationClass;
import com.lorvirio.R;
import com.lorvirio.activity.LauncherActivity;

public class AlarmReceiver extends BroadcastReceiver {
	
	/**
	 * This field is reassigned on each broadcast and used only inside onReceive.
	 */
	NotificationManager nm;
	
	public AlarmReceiver() {
	}
	
	@Override
	public void onReceive(final Context context, final Intent intent) {
		try {
			final Bundle bundle = intent.getExtras();
			// Without extras the id stays 0 and the title and message stay empty.
			String message = "";
			String title = "";
			int id = 0;
			if (bundle != null) {
				message = bundle.getString("alarm_message");
				id = bundle.getInt("idNotification");
				title = bundle.getString("app_name");
			}
			
			nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			final int appColor = context.getResources().getColor(R.color.buttonBackground);
			final SharedPreferences notificationPref = context.getSharedPreferences("NOTIFICATION", Context.MODE_PRIVATE);
			final SharedPreferences snoozePref = context.getSharedPreferences("SNOOZE", Context.MODE_PRIVATE);
			
			
			// A positive SNOOZE entry replaces the id, and every later lookup uses the
			// replacement. The entry of the snooze id that fired is zeroed.
			if (snoozePref.getInt(String.valueOf(id), 0) > 0) {
				SharedPreferences.Editor editor = snoozePref.edit();
				editor.putInt(String.valueOf(id), 0);
				// The put above is not applied yet, so this read still returns the stored
				// replacement id. For example, SNOOZE "1005"=5 firing with id 1005 gives id 5 and
				// leaves "1005"=0. Calling apply() first would make id 0.
				id = snoozePref.getInt(String.valueOf(id), 0);
				editor.apply();
			}
			
			// The flag defaults to true, so an id with no stored flag shows nothing in either
			// branch.
			boolean notificationPassed = notificationPref.getBoolean(Integer.toString(id), true);
			boolean alarmSnooze = notificationPref.getBoolean("AlarmSnooze_" + id, false);
			int alarmType = notificationPref.getInt("AlarmType_" + id, 1);
			int alarmDif = notificationPref.getInt("AlarmDif_" + id, 1);
			String alarmTonePath = notificationPref.getString("AlarmTonePath_" + id, "");
			
			if (id == ApplicationClass.LOTTERY_TIMER_CODE) {
				// The flag is set back to true before posting, so repeat broadcasts for this id
				// post nothing until the flag is false again. BootReceiver clears it for alarms
				// that have weekdays.
				if (!notificationPassed) {
					final SharedPreferences.Editor editor = notificationPref.edit();
					editor.putBoolean(Integer.toString(id), true);
					editor.apply();
					
					Intent notificationIntent = new Intent(context, LauncherActivity.class);
					notificationIntent.setFlags(
							Intent.FLAG_ACTIVITY_CLEAR_TOP
									| Intent.FLAG_ACTIVITY_SINGLE_TOP);
					
					PendingIntent contentIntent = PendingIntent.getActivity(context,
							0, notificationIntent, 0);
					
					Notification notification = null;
					Notification.Builder builder = new Notification.Builder(context);
					
					// From API 26 a notification needs a channel, and the same channel id is
					// registered on every broadcast.
					if (Build.VERSION.SDK_INT >= 26) {
						
						final String CHANNEL_ID = "some_channel_id";
						final String CHANNEL_NAME = "Some Channel";
						
						
						NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
						notificationChannel.setShowBadge(false);
						nm.createNotificationChannel(notificationChannel);
						
						// The vibrate pattern waits 0 ms, then buzzes 200 ms three times with 50
						// ms gaps. The lights blink 1000 ms on and 1000 ms off.
						NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
								.setContentIntent(contentIntent)
								.setContentTitle(title)
								.setContentText(message)
								.setSmallIcon(R.mipmap.ic_notification)
								.setChannelId(CHANNEL_ID)
								.setAutoCancel(true)
								.setColor(appColor)
								.setVibrate(new long[]{0, 200, 50, 200, 50, 200})
								.setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
								.setLights(appColor, 1000, 1000);
						notification = notificationBuilder.build();
					} else {
						// The only difference between these two builders is setColor, which
						// Notification.Builder has from API 21.
						if (Build.VERSION.SDK_INT >= 21) {
							notification = builder
									.setContentIntent(contentIntent)
									.setSmallIcon(R.mipmap.ic_notification)
									.setTicker(message)
									.setWhen(System.currentTimeMillis())
									.setAutoCancel(true)
									.setContentTitle(title)
									.setContentText(message)
									.setColor(appColor)
									.setVibrate(new long[]{0, 200, 50, 200, 50, 200})
									.setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
									.setLights(appColor, 1000, 1000)
									.build();
						} else {
							notification = builder
									.setContentIntent(contentIntent)
									.setSmallIcon(R.mipmap.ic_notification)
									.setTicker(message)
									.setWhen(System.currentTimeMillis())
									.setAutoCancel(true)
									.setContentTitle(title)
									.setContentText(message)
									.setVibrate(new long[]{0, 200, 50, 200, 50, 200})
									.setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
									.setLights(appColor, 1000, 1000)
									.build();
						}
					}
					
					// Posting again with the same id replaces a notification that is already
					// shown.
					nm.notify(id, notification);
				}
			} else {
				if (!notificationPassed) {
					// NEW_TASK is needed to start an activity from a receiver context, and
					// CLEAR_TASK drops the activities already in that task.
					final Intent alarmIntent = new Intent(context, AndroidLauncher.class);
					alarmIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					alarmIntent.putExtra("AlarmID", id);
					alarmIntent.putExtra("AlarmType", alarmType);
					alarmIntent.putExtra("AlarmDif", alarmDif);
					alarmIntent.putExtra("AlarmTone", alarmTonePath);
					alarmIntent.putExtra("AlarmSnooze", alarmSnooze);
					context.startActivity(alarmIntent);
				}
			}
		} catch (Exception e) {
			// Failures in reading extras or preferences, posting or starting the activity end up
			// here; nothing is retried.
			e.printStackTrace();
		}
	}
}
