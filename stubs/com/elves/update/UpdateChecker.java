// Replacement for the elves update library (not served): the status-bar notes of a task in
// progress (e.g. a comment being sent) and of its result.
package com.elves.update;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

public class UpdateChecker {

	private static final String CHANNEL = "tasks";

	private final Context context;

	private final NotificationManager manager;

	public UpdateChecker(Context context) {
		this.context = context;
		manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL, "tasks", NotificationManager.IMPORTANCE_LOW));
		}
	}

	private void show(int id, String text, int icon) {
		Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? new Notification.Builder(context, CHANNEL)
				: new Notification.Builder(context);
		manager.notify(id, builder.setSmallIcon(icon).setContentTitle(text).build());
	}

	public void showNotification(int id, String text) {
		show(id, text, android.R.drawable.stat_notify_sync);
	}

	public void showResult(int id, boolean success, int textRes) {
		show(id, context.getString(textRes), success ? android.R.drawable.stat_sys_upload_done : android.R.drawable.stat_notify_error);
	}

	public void cancel(int id) {
		manager.cancel(id);
	}
}
