/*
 * Holds a bitmap with x and y offsets and a delay, all set once in the constructor and exposed
 * only through getters.
 */
package org.telvolin.store.ycm.android.ads.base;

import android.graphics.Bitmap;

/**
 * 广告图片对象，用于解析返回参数以及图片滚动
 */
public class AdBitmap {
    private Bitmap mBitmap;//图片对象
    private int offsetX;//图片偏移大小
    private int offsetY;//图片偏移大小
    private int delay = 100;//图片刷新间隔

    /**
     * 初始化动态图片对象
     *
     * @param bitmap
     * @param offsetX
     * @param offsetY
     * @param delay
     */
    public AdBitmap(Bitmap bitmap, int offsetX, int offsetY, int delay) {
        mBitmap = bitmap;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.delay = delay;
    }

    /**
     * 复制一份数据
     */
    @Override
    public AdBitmap clone() {
        // Produces a deep copy. The pixels are duplicated into a new mutable bitmap of the same
        // config, and the offsets and delay are copied by value. mBitmap must be non-null here.
        return new AdBitmap(mBitmap.copy(mBitmap.getConfig(), true), offsetX, offsetY, delay);
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public int getDelay() {
        return delay;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }
}
