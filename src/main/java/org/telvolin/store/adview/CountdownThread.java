/*
 * Background loop that, while the dialog's counting flag stays set, posts a CountdownTextUpdater
 * to the dialog's handler once a second with the milliseconds left, then advances closeCount.
 */
package org.telvolin.store.adview;

public final class CountdownThread extends Thread {

private	ShowFullScreenDialog dialog;
	
	public CountdownThread(ShowFullScreenDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public final void run() {
		try {
			while (this.dialog.counting) {
				try{
					// With closeDelay 5000 and closeCount 2, the updater receives 3000 ms.
					this.dialog.handler.post(new CountdownTextUpdater(this.dialog,this.dialog.closeDelay - this.dialog.closeCount * 1000));
					this.dialog.closeCount++;
					sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			
		}
	}
}
