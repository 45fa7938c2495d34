/*
 * Positive button of AppWebViewClient's download dialog. It starts UpdateService with the same
 * download extras as the no-dialog path. If the service cannot start, it falls back to a VIEW
 * intent on the link. In both cases the click is recorded.
 */
package org.telvolin.store.adp.adapters;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import org.telvolin.store.controller.service.UpdateService;
import org.telvolin.store.util.L;

final class DownloadConfirmListener implements DialogInterface.OnClickListener {
    private AppWebViewClient owner;
    private String link;

    DownloadConfirmListener(AppWebViewClient owner, String link) {
        this.owner = owner;
        this.link = link;
    }

    public final void onClick(DialogInterface dialogInterface, int which) {
        try {
            // Nothing happens unless keys holds at least appid and secret and adInfo is set.
            // keys[0] goes out as "uuid".
            if (owner.adapter.keys != null && owner.adapter.keys.length > 1 && owner.adapter.adInfo != null) {
                try {
                    Intent intent = new Intent(owner.adapter.context, UpdateService.class);
                    intent.putExtra("mogo_title", "APK");
                    intent.putExtra("mogo_link", this.link);
                    intent.putExtra("isAXdXuXu", true);
                    intent.putExtra("uuid", owner.adapter.keys[0]);
                    intent.putExtra("reqid", owner.adapter.adInfo.getReqid());
                    intent.putExtra("adid", owner.adapter.adInfo.getAdid());
                    owner.adapter.context.startService(intent);
                } catch (Exception e) {
                    Intent intent2 = new Intent();
                    intent2.setAction("android.intent.action.VIEW");
                    intent2.setData(Uri.parse(this.link));
                    owner.adapter.context.startActivity(intent2);
                }
                owner.adapter.recordClick();
            }
        } catch (Exception e2) {
            L.e("AdsMOGO SDK", "adsmogo not UpdateService");
        }
    }
}
