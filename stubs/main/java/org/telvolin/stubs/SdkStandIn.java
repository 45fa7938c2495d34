/*
 * What the stand-ins of the third-party ad SDKs (Baidu, Domob, Otomod, Youmi; ad services that
 * no registry serves and that are not rebuilt) share: their ad is a plain placeholder, a solid
 * panel of the SDK's colour with the SDK's name, which answers clicks; a load answers on the
 * main looper after ANSWER_DELAY_MS, as over a network, and fails when the system property
 * "<sdk>.fail" is "true"; a full-screen ad is the placeholder in a dialog.
 */
package org.telvolin.stubs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public final class SdkStandIn {
	public static final long ANSWER_DELAY_MS = 200;
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private SdkStandIn() {
	}

	/** Whether loads of the SDK fail in this run. */
	public static boolean fails(String sdk) {
		return Boolean.getBoolean(sdk + ".fail");
	}

	public static void later(Runnable answer) {
		MAIN.postDelayed(answer, ANSWER_DELAY_MS);
	}

	public static TextView placeholder(Context context, String sdk, int color, View.OnClickListener click) {
		TextView view = new TextView(context);
		view.setText(sdk + " ad");
		view.setTextColor(Color.WHITE);
		view.setBackgroundColor(color);
		view.setGravity(Gravity.CENTER);
		view.setOnClickListener(click);
		return view;
	}

	/** Shows the placeholder full screen; closing the dialog runs onClose. */
	public static Dialog fullScreen(Activity activity, View placeholder, Runnable onClose) {
		Dialog dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
		dialog.setContentView(placeholder);
		dialog.setOnDismissListener(d -> onClose.run());
		dialog.show();
		return dialog;
	}
}
