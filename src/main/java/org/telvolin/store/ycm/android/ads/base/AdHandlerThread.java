/*
 * Runs a WorkRunnable on its own looper thread. start launches the thread, binds a Handler to its
 * looper with this object as callback and sends one message. Handling that message posts the
 * runnable. postRunable posts it again, either at once or after a wait.
 */
package org.telvolin.store.ycm.android.ads.base;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

/**
 * 独立线程控制器，用于APISDK请求管理
 */
public class AdHandlerThread extends HandlerThread implements Handler.Callback {
    private Handler mHandler;
    private WorkRunnable workThread;
    RunContent runContent;

    public AdHandlerThread() {
        super("AdHandlerThread");
    }

    /**
     * 收到消息后投递工作任务
     *
     * @param msg
     * @return
     */
    @Override
    public boolean handleMessage(Message msg) {
        mHandler.post(workThread);
        return false;
    }

    /**
     * 立刻开始线程请求
     */
    public void postRunable() {
        mHandler.post(workThread);
    }

    /**
     * 指定间隔时间开始线程请求
     */
    public void postRunable(long repeatTime) {
        try {
            // The wait blocks the calling thread for repeatTime seconds (for example, 5 gives 5000
            // ms). If interrupted, the wait ends early and the runnable is still posted.
            Thread.sleep(1000 * repeatTime);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        mHandler.post(workThread);
    }

    /**
     * 设置线程内容
     *
     * @param runContent
     */
    public void setRunContent(RunContent runContent) {
        this.runContent = runContent;
    }

    @Override
    public void start() {
        super.start();
        // getLooper waits until the new thread's looper is ready, so the handler can be built
        // right after super.start.
        mHandler = new Handler(this.getLooper(), this);
        workThread = new WorkRunnable(this);
        Message msg = new Message();
        msg.what = 999;
        mHandler.sendMessage(msg);
    }
}
