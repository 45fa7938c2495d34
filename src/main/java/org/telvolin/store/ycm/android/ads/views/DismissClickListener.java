/*
 * Closes an AdVideoDialogPlayer when its view is clicked, and does nothing if the player is not
 * showing.
 */
package org.telvolin.store.ycm.android.ads.views;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    private AdVideoDialogPlayer player;

    DismissClickListener(AdVideoDialogPlayer player){
        this.player = player;
    }

    @Override
    public final void onClick(View v) {
        if(player.isShowing()){
            player.dismiss();
        }
    }
}
