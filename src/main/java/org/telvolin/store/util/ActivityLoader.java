package org.telvolin.store.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The Class ActivityLoader.
 */
public final class ActivityLoader
{

    /**
	 * Instantiates a new activity loader.
	 */
    public ActivityLoader()
    {
    }

    /** The scheduler. */
    private static ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);

    /** The tasks. */
    private static final ArrayList tasks = new ArrayList();

    /**
     * Cancel all.
     */
    public static void cancelAll()
    {
        if(tasks != null) {
        	for (Iterator iterator = tasks.iterator(); iterator.hasNext();) {
            	iterator.next();
        	}
        }
        // Only forgets the tasks; anything already handed to the scheduler keeps running or stays
        // queued.
        tasks.clear();
    }

    /**
     * Checks if is network available.
     *
     * @param context the context
     * @return true, if is network available
     */
    public static boolean isNetworkAvailable(Context context)
    {
    	// Returns false for a null context or when there is no active network.
    	if(context != null){
	        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
	        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
	        if(networkInfo != null) return networkInfo.isAvailable();
    	}
        return false;
    }

    /**
     * Check network.
     *
     * @param listener the listener
     * @param context the context
     */
    public final void checkNetwork(ConfigLoader listener, Context context) {
        L.v("StoreLog", "start NetworkJudge");
        // The shared scheduler has one thread, so while one task keeps waiting for a network,
        // later checkNetwork calls queue behind it.
        NetworkJudgeTask task = new NetworkJudgeTask(this, listener, context);
        tasks.add(task);
        scheduler.schedule(task, 0L, TimeUnit.SECONDS);
    }

}
