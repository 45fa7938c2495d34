/*
 * Reads the ration key as JSON. For example, {"appid":"a","appsecret":"b"} stores keys as
 * ["a","b"] and then calls startLoad. A missing field or invalid JSON makes getString or the
 * parser throw, which is caught. An empty field is also rejected. Both cases end in
 * notifyResult(false, null). keys[0] is later sent as "uuid" in download intents.
 */
package org.telvolin.store.adp.adapters;

import android.text.TextUtils;

import org.json.JSONObject;
import org.telvolin.store.util.L;

final class AppKeyParseTask implements Runnable {
    private AXdXuXuAdapter adapter;

    AppKeyParseTask(AXdXuXuAdapter adapter, byte marker) {
        this(adapter);
    }

    private AppKeyParseTask(AXdXuXuAdapter adapter) {
        this.adapter = adapter;
    }

    public final void run() {
        try {
            JSONObject jSONObject = new JSONObject(adapter.getRation().key);
            String string = jSONObject.getString("appid");
            String string2 = jSONObject.getString("appsecret");
            if (TextUtils.isEmpty(string) || TextUtils.isEmpty(string2)) {
                L.e("AdsMOGO SDK", "get key err");
                adapter.notifyResult(false, null);
                return;
            }
            adapter.keys = new String[]{string, string2};
            AXdXuXuAdapter.startLoad(adapter);
        } catch (Exception e) {
            L.e("AdsMOGO SDK", "get key err");
            adapter.notifyResult(false, null);
        }
    }
}
