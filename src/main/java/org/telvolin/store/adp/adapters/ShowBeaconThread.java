/*
 * A thread started after an ad page loads. It sends a GET for each show-beacon URL of the ad. A
 * null list sends nothing, and entries are not checked for emptiness.
 */
package org.telvolin.store.adp.adapters;

final class ShowBeaconThread extends Thread {
    private WebApiViewClient owner;

    ShowBeaconThread(WebApiViewClient owner) {
        this.owner = owner;
    }

    public final void run() {
        String[] showbeaconurl = this.owner.adapter.adInfo.getShowbeaconurl();
        if (showbeaconurl != null) {
            int length = showbeaconurl.length;
            for (int i = 0; i < length; i++) {
                AXdXwXoApiAdapter.sendGet(showbeaconurl[i]);
            }
        }
    }
}
