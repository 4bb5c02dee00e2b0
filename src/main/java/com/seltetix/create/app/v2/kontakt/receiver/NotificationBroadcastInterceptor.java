/*
 * Turns a beacon-appeared scan event into a high-priority notification whose text is the beacon's
 * proximity text from BackgroundScanService.deviceStatusList. Tapping it opens
 * BeaconDetailActivity with the beacon's unique id as the "beacon_id" extra. The region and scan
 * start/stop callbacks post nothing. The system NotificationManager is looked up once in the
 * constructor and reused for every notification.
 */
package com.seltetix.create.app.v2.kontakt.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.kontakt.sdk.android.common.profile.IBeaconDevice;
import com.kontakt.sdk.android.common.profile.IBeaconRegion;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.kontakt.BeaconDetailActivity;
import com.seltetix.create.app.v2.kontakt.service.BackgroundScanService;

public class NotificationBroadcastInterceptor extends AbstractBroadcastInterceptor {

	private final NotificationManager notificationManager;

	public NotificationBroadcastInterceptor(Context context) {
		super(context);
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	protected void onRegionEntered(int scanId, IBeaconRegion region) {
		region.getIdentifier();
	}

	@Override
	protected void onRegionAbandoned(int scanId, IBeaconRegion region) {
		region.getIdentifier();
	}

	@Override
	protected void onScanStopped(int scanId) {
	}

	@Override
	protected void onScanStarted(int scanId) {
	}


	@Override
	protected void onBeaconAppeared(int scanId, IBeaconDevice device) {
		// The intent carries the unique id under the key that BackgroundScanFragment reads back
		// from its activity's intent.
		final Context context = getContext();
		Intent intent = new Intent(context, BeaconDetailActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("beacon_id", device.getUniqueId());
		// The request code is the low 28 bits of the current time, always a non-negative int up to
		// 268435455. Because Android tells pending intents apart by request code but not by
		// extras, a fresh code keeps FLAG_UPDATE_CURRENT from overwriting an earlier
		// notification's beacon id.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) (System.currentTimeMillis() & 0xfffffff), intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		NotificationCompat.Builder builder;
		Notification notification;
		// Both branches use the app name string as the channel id and title. Builds older than
		// Jelly Bean get no timestamp and no expanded BigTextStyle.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			builder = new NotificationCompat.Builder(context, context.getString(R.string.app_name));
			notification = builder.setContentTitle(context.getString(R.string.app_name))
					.setContentText(BackgroundScanService.deviceStatusList.get(device.getUniqueId()).getProximityText()).setSmallIcon(R.mipmap.app_icon)
					.setContentIntent(pendingIntent).setAutoCancel(true).setPriority(NotificationCompat.PRIORITY_HIGH).build();
		} else {
			builder = new NotificationCompat.Builder(context.getApplicationContext(), context.getString(R.string.app_name));

			notification = builder.setContentTitle(context.getString(R.string.app_name))
					.setContentText(BackgroundScanService.deviceStatusList.get(device.getUniqueId()).getProximityText()).setSmallIcon(R.mipmap.app_icon)
					.setWhen(System.currentTimeMillis()).setAutoCancel(true).setContentIntent(pendingIntent)
					.setStyle(new NotificationCompat.BigTextStyle()
							.bigText(BackgroundScanService.deviceStatusList.get(device.getUniqueId()).getProximityText()))
					.setPriority(NotificationCompat.PRIORITY_HIGH).build();

		}

		// Sound and vibration defaults are OR-ed in after build, so they add to the built
		// notification's other default flags.
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		// The beacon's minor value is the notification id, so a later appearance of any beacon
		// with the same minor replaces the earlier notification.
		notificationManager.notify(device.getMinor(), notification);
	}
}
