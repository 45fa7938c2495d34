/*
 * Handles download results keyed by msg.what. A value of 0 turns the notification into a
 * tap-to-install one, calls handleBase64, and starts the report and CountService tracking steps. A
 * value of 1 shows the failure text both as a toast and in the notification. Every branch, default
 * included, lowers the service's taskCount once and stops the service when the count lands exactly
 * on zero; for example, with two tasks the second result stops it.
 */
package org.telvolin.store.controller.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import org.telvolin.store.controller.StoreNetWorkHelper;
import org.telvolin.store.util.L;
import org.telvolin.store.util.StoreUtilTool;

/**
 * 主线程中更新Notification
 *
 */
final class UpdateHandler extends Handler {
	private UpdateService service;

	UpdateHandler(UpdateService service) {
		this.service = service;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Fields are read before the switch, so every message sent here, whatever its what, must
		// carry a DownloadInfo in obj.
		final DownloadInfo info = (DownloadInfo) msg.obj;
		final Notification notification = info.notification;
		final String title = info.title;
		String durl = info.getDownloadUrl();
		String rurl = info.getReportUrl();
		String iurl = info.getInstallUrl();
		String pkg = info.getPackageName();

		switch (msg.what) {
		case 0:// 下载完成
			// The ACTION_VIEW intent with the APK MIME type opens the system installer for the
			// downloaded file. NEW_TASK is needed because the activity starts from a service
			// context.
			Uri uri = Uri.fromFile(info.file);
			Intent it = new Intent();
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			it.setAction(Intent.ACTION_VIEW);
			it.setDataAndType(uri, "application/vnd.android.package-archive");
			PendingIntent pit = PendingIntent.getActivity(this.service, 0, it, 0);
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			notification.defaults = Notification.DEFAULT_SOUND;
			notification.audioStreamType = -1;
			notification.icon = android.R.drawable.stat_sys_download_done;
			UpdateService.setLatestEventInfo(notification, title, "下载完成,点击安装", pit);
			// Posting under arg1, the same id DownloadRunnable passed to download, replaces any
			// notification already shown with that id.
			this.service.notificationManager.notify(msg.arg1, notification);
			
			this.service.handleBase64(info.file,info.getState());
			
			
			if (!TextUtils.isEmpty(durl)) {
				int responseCode = new StoreNetWorkHelper().getStatusCodeByGetType(durl);
				L.d("AdsMOGO SDK", "durlSpection ResponseCode is " + responseCode + "  " + pkg);
			}

			// 应用包启动情况检测
			if (!TextUtils.isEmpty(iurl) || !TextUtils.isEmpty(rurl) || !TextUtils.isEmpty(pkg)) {
				Intent intent = new Intent(this.service, CountService.class);
				intent.putExtra("rurl", rurl);
				intent.putExtra("iurl", iurl);
				intent.putExtra("pkg", pkg);
				intent.putExtra("package_time", System.currentTimeMillis());
				this.service.startService(intent);
			}

			if (this.service.launchIntent != null) {
				// Here the package name is read from the downloaded APK itself rather than from
				// the info. The uuid, reqid and adid extras are copied from the service's
				// launchIntent.
				if (this.service.launchIntent.getBooleanExtra("isAXdXuXu", false)) {
					final String packageName = StoreUtilTool.getApkPackageName(this.service, info.file.getPath());
					Intent intent = new Intent(this.service, CountService.class);
					intent.putExtra("package_name", packageName);
					intent.putExtra("package_time", System.currentTimeMillis());
					intent.putExtra("isAXdXuXu", true);
					intent.putExtra("uuid", this.service.launchIntent.getStringExtra("uuid"));
					intent.putExtra("reqid", this.service.launchIntent.getStringExtra("reqid"));
					intent.putExtra("adid", this.service.launchIntent.getStringExtra("adid"));
					this.service.startService(intent);
				}
			}

			this.service.taskCount--;
			if (this.service.taskCount == 0) {
				this.service.stopService(this.service.serviceIntent);
			}
			break;
		case 1:
			Bundle bundle = msg.getData();
			String faild = bundle.getString("faild");

			Toast.makeText(this.service, faild, Toast.LENGTH_SHORT).show();

			Intent it1 = new Intent();
			PendingIntent phone_pit = PendingIntent.getActivity(this.service, 0, it1, 0);
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			notification.defaults = Notification.DEFAULT_SOUND;
			notification.audioStreamType = -1;
			notification.icon = android.R.drawable.stat_sys_download_done;
			UpdateService.setLatestEventInfo(notification, title, faild, phone_pit);
			this.service.notificationManager.notify(msg.arg1, notification);

			this.service.taskCount--;
			if (this.service.taskCount == 0) {
				this.service.stopService(this.service.serviceIntent);
			}

			break;

		default:
			this.service.taskCount--;
			if (this.service.taskCount == 0) {
				this.service.stopService(this.service.serviceIntent);
			}
			break;
		}

	}

}
