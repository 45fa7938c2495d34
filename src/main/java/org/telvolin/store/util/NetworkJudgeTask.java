package org.telvolin.store.util;

import android.content.Context;

/**
 * The Class NetworkJudgeTask.
 */
final class NetworkJudgeTask
    implements Runnable
{

    /** The judge. */
    private ActivityLoader judge;
    
    /** The listener. */
    private ConfigLoader listener;
    
    /** The context. */
    private Context context;
    
    /**
     * Instantiates a new network judge task.
     *
     * @param judge the judge
     * @param listener the listener
     * @param context the context
     */
    public NetworkJudgeTask(ActivityLoader judge, ConfigLoader listener, Context context)
    {
        this.judge = judge;
        this.listener = listener;
        this.context = context;
    }

    /* 
     * Run Network judge
     */
    public final void run()
    {
        long SLEEP_TIME = 60000L;
        boolean isDoing = true;
        
        // Polls once a minute until a network is up, calls the listener once, then ends; any
        // exception, including an interrupt during sleep, ends it without a retry.
        while (isDoing)
            try {
                boolean networkResult = judge.isNetworkAvailable(context);

                L.v("StoreLog", "networkResult is " + networkResult);
                if(!networkResult)
                    Thread.sleep(SLEEP_TIME);
                else {
                    listener.onNetworkAvailable();
                }
                isDoing = !networkResult;
            }
            catch (Exception e) {
                L.e("StoreLog", "JudgeNetworkRunnable error", e);
                return;
            }
    }
}
