/*
 * Shows the activity's loading overlay while a progress message is below 100 and hides it at 100
 * or above; nothing happens when the overlay was never built.
 */
package kr.co.dratenex.withmobsdk;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/*
 * 로딩 진행률에 따라 로딩 오버레이를 보이거나 숨긴다.
 * 
 */
final class ProgressHandler implements Handler.Callback {
	final DrateNexView view;

	ProgressHandler(DrateNexView view) {
		this.view = view;
	}

	@Override
	public final boolean handleMessage(Message msg) {
		if (this.view.loadingOverlay != null) {

			if (msg.what < 100) {
				this.view.loadingOverlay.setVisibility(View.VISIBLE);
			} else {
				this.view.loadingOverlay.setVisibility(View.GONE);
			}
		}
		return false;
	}
}
