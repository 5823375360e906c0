/*
 * Process-wide singleton around one NoHttp request queue built with a pool size of 3; callers
 * enqueue requests with a what code and a listener through add, and cancel them by sign or all at
 * once.
 */
package com.mobile.tiandy.base;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;

/**
 * 网络服务
 */
public class NetWorkServer {
    private RequestQueue requestQueue;
    private static NetWorkServer instance;
    private NetWorkServer(){
        requestQueue = NoHttp.newRequestQueue(3);
    }

    /**
     * The method is already synchronized, so the inner double check also runs under the lock; the
     * instance is created on the first call.
     */
    public static synchronized NetWorkServer getInstance(){
        if(instance==null){
            synchronized (NetWorkServer.class){
                if(instance==null){
                    instance = new NetWorkServer();
                }
            }
        }
        return instance;
    }

    public<T> void add(int what, Request<T> request,
                 OnResponseListener listener){
        // The what code comes back to the listener, so one listener can tell several requests
        // apart.
        requestQueue.add(what,request,listener);
    }

    public void cancelBySign(Object object){
        requestQueue.cancelBySign(object);
    }

    public void cancelAll(){
        requestQueue.cancelAll();
    }
}
