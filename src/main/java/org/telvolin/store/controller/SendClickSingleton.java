/*
 * Lazily creates a single shared instance and a single shared raw HashMap cache, both kept in
 * static fields and built on their first request.
 */
package org.telvolin.store.controller;

import java.util.HashMap;

import org.telvolin.store.util.L;

/**
 * 缓存类
 */
public final class SendClickSingleton {
    private static SendClickSingleton instance = null;
    /**
     * Created by the first getCache call and shared by every caller after that.
     */
    private static HashMap cache = null;

    /**
     * 获取本类单实例
     * @return 本类实例
     */
    public static SendClickSingleton getInstance(){
        if(instance == null){
            instance = new SendClickSingleton();
        }
        L.d("AdsMOGO SDK", "AdsmogoSendClickSingleton : " + instance);
        return instance;
    }

    /**
     * 获取缓存存储对象
     * @return 缓存对象
     */
    public static HashMap getCache(){
        if(cache == null){
            cache = new HashMap();
        }
        return cache;
    }
}
