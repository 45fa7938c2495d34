/*
 * Drives the countdown on a full-screen ad dialog. FsWebViewClient starts it once the page loads.
 * Each tick stores the whole seconds left in the dialog's shared mNumber and its timer text. On
 * finish, if the dialog is still showing, it reports the end to the track listener, zeroes mNumber
 * and dismisses the dialog.
 */
package org.telvolin.store.ycm.android.ads.views;

import org.telvolin.store.ycm.android.ads.base.AdCountdownTimer;
import org.telvolin.store.ycm.android.ads.util.LogUtil;

final class FsCountdownTimer extends AdCountdownTimer {
	private FsDialog fsDialog;

	public FsCountdownTimer(FsDialog fsDialog, long millisInFuture,
			long countDownInterval) {
		super(millisInFuture, 1000);
		this.fsDialog = fsDialog;
	}

	@Override
	public final void onTick(long millisUntilFinished, int percent) {
		// Integer division truncates, so 4999 ms left shows as 4.
		fsDialog.mNumber = (int) (millisUntilFinished / 1000);
		if (fsDialog.mTxtTimer != null) {
			fsDialog.mTxtTimer.setText(" 广告剩余 ");
			fsDialog.mTxtTimer.append("" + fsDialog.mNumber);
			fsDialog.mTxtTimer.append(" 秒 ");
		}
		LogUtil.addLog("倒计时 onTick = " + fsDialog.mNumber);
	}

	@Override
	public final void onFinish() {
		LogUtil.addLog("AdCountDownTimer onFinish");
		if (fsDialog.isShowing()) {
			if (fsDialog.mTrackListener != null) {
				fsDialog.mTrackListener.onFsEnd();
			}
			fsDialog.mNumber = 0;
			fsDialog.dismiss();
		}
	}
}
