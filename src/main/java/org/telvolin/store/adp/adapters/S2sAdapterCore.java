/*
 * Runs one server-to-server ad request on behalf of a StoreS2sAdapter and reports the outcome back
 * to it. buildAndRequestAdapter turns a ration into a network adapter, tracks it by key as a weak
 * reference in the inherited adapterRefs map, and starts it. The success callbacks then promote
 * requestAdKey to currentAdKey, which getCurrentAdapter and removeCurrentAdapter look up, so those
 * two return null until a request has succeeded. Rotation, listener and ad-count methods are empty
 * here, and getListener returns null.
 */
package org.telvolin.store.adp.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.Iterator;

import org.telvolin.store.adp.StoreAdapter;
import org.telvolin.store.adp.StoreHelper;
import org.telvolin.store.adview.StoreLayout;
import org.telvolin.store.controller.StoreCore;
import org.telvolin.store.controller.count.AdsCount;
import org.telvolin.store.controller.listener.StoreListener;
import org.telvolin.store.model.obj.Ration;
import org.telvolin.store.util.L;

final class S2sAdapterCore extends StoreCore {
	private StoreS2sAdapter adapter;

	public S2sAdapterCore(StoreS2sAdapter adapter,
			StoreLayout layout) {
		super(layout);
		this.adapter = adapter;
	}

	@Override
	public final void setListener(StoreListener listener) {
	}

	@Override
	public final void pauseRotate() {
	}

	@Override
	public final void startRotate(boolean force) {
	}

	@Override
	public final void adwoPuseRotate() {
	}

	@Override
	protected final void buildAndRequestAdapter(Ration ration) {
		L.i("AdsMOGO SDK", "s2s bulidAndRequestAdapter");

		// The counter is created lazily on the first request from the layout's activity and is
		// then reused by later requests.
		if (this.adsCount == null)
			this.adsCount = new AdsCount((Context) this.layout.activityReference.get());

		StoreAdapter storeAdapter = StoreHelper.getNetworkAdapter(
				this.layout, ration, true);

		if (storeAdapter != null) {
			L.i("AdsMOGO SDK", String.format(
					"s2s request sdkad info: \nkey: %s\ntype: %s", new Object[] { ration.key,
							Integer.valueOf(ration.type) }));

			// The key and the value are the same text, the ration type offset by 2000, so type 5
			// stores "/2005" under "/2005".
			this.adsCount.getNidAndType().put(
					"/" + (2000 + ration.type),
					"/" + (2000 + ration.type));

			// finish the adapter stored under the last key before starting a new one
			if ((this.adapterRefs != null) && (this.adapterRefs.size() > 0)) {
				String key = null;
				Iterator iterator = this.adapterRefs.keySet().iterator();
				while (iterator.hasNext()) {
					Object next = iterator.next();
					key = (String) next;
				}
				if (!TextUtils.isEmpty(key)) {
					StoreAdapter adapter = (StoreAdapter) ((WeakReference) this.adapterRefs
							.get(key)).get();
					if (adapter != null)
						adapter.finish();
				}
			}

			// The new adapter's toString becomes its key, so the failure path can remove exactly
			// this entry later.
			this.requestAdKey = storeAdapter.toString();

			WeakReference adapterReference = new WeakReference(
					storeAdapter);
			// If adapterRefs is null the adapter still runs but is not tracked, and
			// getCurrentAdapter then returns null for it.
			if (this.adapterRefs != null)
				this.adapterRefs.put(this.requestAdKey, adapterReference);

			// Both links are set before handle() so that any callback handle() makes already
			// reaches this core.
			storeAdapter.setStoreCoreListener(this);
			storeAdapter.setStoreCore(this);
			storeAdapter.handle();
		} else {
			// No adapter could be built for the ration, so the failure path runs with no view to
			// remove.
			requestAdFail(null);
		}
	}

	@Override
	public final void requestAdSuccess(ViewGroup group, int type) {
		// The loading flag is cleared and the type offset by 2000 before notifying, so a reported
		// type of 3 is stored as 2003, matching the keys counted above.
		StoreS2sAdapter.setAdLoading(this.adapter, false);
		this.currentAdKey = this.requestAdKey;
		adapter.getRation().type = type + 2000;
		adapter.notifyResult(true, group, true);
	}

	@Override
	public final void requestAdSuccess(ViewGroup group, int type,
			int width, int height) {
		StoreS2sAdapter.setAdLoading(this.adapter, false);
		this.currentAdKey = this.requestAdKey;
		this.adapter.getRation().type = type + 2000;
		adapter.notifyResultSize(true, group, width, height);
	}

	@Override
	public final void requestAdFail(ViewGroup group) {
		L.i("AdsMOGO SDK", "S2sAdapterCore (requestAdFail)");
		
		//移除广告View
		if(group != null && layout != null){
			layout.handler.post(new S2sRemoveViewRunnable(this, group));
		}
		
		// The entry is taken out of the map right away, but the adapter is only finished later,
		// when the cleanup runnable runs on the handler.
		WeakReference adapterReference = (WeakReference) this.adapterRefs.remove(this.requestAdKey);
		
		// The three runnables run on the handler in the order posted: remove the view, finish the
		// adapter, then fall back to the SDK ad.
		if(layout != null){
			layout.handler.post(new S2sCleanupRunnable(this, adapterReference));
			layout.handler.post(new S2sFailRunnable(adapter));
		}
	}

	@Override
	public final void sendAdsCountAndReset() {
	}

	public final AdsCount getAdsCount() {
		return this.adsCount;
	}

	public final StoreAdapter getCurrentAdapter() {
		if ((TextUtils.isEmpty(this.currentAdKey))
				|| (this.adapterRefs == null))
			return null;

		WeakReference currentRef = (WeakReference) this.adapterRefs
				.get(this.currentAdKey);
		return currentRef == null ? null : (StoreAdapter) currentRef.get();
	}

	@Override
	public final StoreListener getListener() {
		return null;
	}

	@Override
	public final void countClick(Ration ration) {
		// The ration passed in is ignored, and the click is counted against the owning adapter's
		// ration.
		super.countClick(this.adapter.getRation());
	}

	public final StoreAdapter removeCurrentAdapter() {
		if ((TextUtils.isEmpty(this.currentAdKey))
				|| (this.adapterRefs == null))
			return null;

		// The entry is removed, and the result is whatever the weak reference still holds, which
		// may be null if the adapter was collected.
		return (StoreAdapter) ((WeakReference) this.adapterRefs
				.remove(this.currentAdKey)).get();
	}

	@Override
	public final void clickCurrentAdapter() {
	}
}
