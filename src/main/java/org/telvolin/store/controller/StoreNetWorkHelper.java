/*
 * Wraps Apache HttpClient for single GET and POST calls. Each execute method builds a new
 * DefaultHttpClient with one value used for both the connection and socket timeouts, and stores it
 * in httpClient. The content and status methods shut that client's connection manager down after
 * reading the response. Content methods return the body as UTF-8 text only for status 200 and
 * return null otherwise; status methods return the code, or -1 when no response arrived. The
 * client stays in the instance field between the execute step and the shutdown step.
 */
package org.telvolin.store.controller;

import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.EntityTemplate;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.telvolin.store.util.L;

/**
 * 网络请求类
 */
public class StoreNetWorkHelper {
    /**
     * Client created by the latest execute call; the content and status methods shut it down and
     * set it back to null.
     */
    private HttpClient httpClient;

    /**
     * Used for both the connect and socket-read timeouts, in milliseconds; 30000 is 30 seconds.
     */
    private int timeoutMillis = 30000;//默认超时时间

    /**
     * 构造方法
     */
    public StoreNetWorkHelper() {
    }

    /**
     * 构造方法
     * @param timeoutMillis 网络连接超时时间
     */
    public StoreNetWorkHelper(int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    /**
     * get方式 执行请求
     * @param httpGet GET请求
     * @return 请求响应
     */
    public HttpResponse executeGetType(HttpGet httpGet) {
        L.i("AdsMOGO SDK", "HttpResponse time out:" + timeoutMillis);
        //设置请求参数
        BasicHttpParams httpParams = new BasicHttpParams();
        //连接超时时间设置
        HttpConnectionParams.setConnectionTimeout(httpParams, timeoutMillis);
        //Socket超时时间设置
        HttpConnectionParams.setSoTimeout(httpParams, timeoutMillis);
        //创建请求对象
        httpClient = new DefaultHttpClient(httpParams);
        HttpResponse httpResponse = null;
        // Any execution error, such as a timeout, is logged and results in null instead of being
        // thrown.
        try {
            httpResponse = httpClient.execute(httpGet);
        } catch (Exception e) {
            L.e("AdsMOGO SDK", "Exception in ExecuteGetType",e);
        }
        return httpResponse;
    }

    /**
     * post方式 执行请求
     * @param httpPost post请求
     * @return 请求响应
     */
    public HttpResponse executePostType(HttpPost httpPost) {
        //请求参数设置
        BasicHttpParams httpParams = new BasicHttpParams();
        //请求连接超时时间设置
        HttpConnectionParams.setConnectionTimeout(httpParams, timeoutMillis);
        //Socket超时时间设置
        HttpConnectionParams.setSoTimeout(httpParams, timeoutMillis);
        //创建HTTP连接对象
        httpClient = new DefaultHttpClient(httpParams);
        HttpResponse httpResponse = null;
        // As on the GET path, failures yield null and the client stays open until a caller shuts
        // it down.
        try {
            httpResponse = httpClient.execute(httpPost);
        } catch (Exception e) {
            L.e("AdsMOGO SDK", "Exception in ExecuteGetType", e);
        }
        return httpResponse;
    }

    /**
     * 通过get方式请求
     * @param httpGetUrl url
     * @return get请求返回内容
     */
    public String getContentByGetType(String httpGetUrl) {
        return getContentByGetType(new HttpGet(httpGetUrl));
    }

    /**
     * 通过get方式请求
     * @param httpGetUrl url
     * @param headerMap 头部相关内容
     * @return get请求返回内容
     */
    public String getContentByGetType(String httpGetUrl, HashMap headerMap) {
        //创建get请求
        HttpGet httpGet = new HttpGet(httpGetUrl);
        //将头部参数内容添加至get请求
        if (headerMap != null && headerMap.size() > 0) {
            // Each map entry becomes one request header; keys and values must be Strings or the
            // casts fail.
            Iterator iterator = headerMap.keySet().iterator();
            String key = null;
            while (iterator.hasNext()) {
                key = (String) iterator.next();
                httpGet.addHeader(key, (String) headerMap.get(key));
            }
        }
        return getContentByGetType(httpGet);
    }

    /**
     * 通过get方式请求url内容
     * @param httpGet Get请求
     * @return 返回请求内容
     */
    public String getContentByGetType(HttpGet httpGet) {
        HttpResponse httpResponse;
        String resultString = null;
        // Only status 200 yields a body decoded as UTF-8; any other status, no response, or a read
        // error gives null.
        try {
            httpResponse = executeGetType(httpGet);
            //判断返回值是否成功
            if ( httpResponse != null && httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                L.i("AdsMOGO SDK", "HttpGet StatusCode is  " + HttpStatus.SC_OK + " ");
                //解析返回对象
                resultString = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
            } else {
                L.i("AdsMOGO SDK", "HttpGet StatusCode is not " + HttpStatus.SC_OK + " ");
            }
        } catch (Exception e) {
            L.i("AdsMOGO SDK", "Exception in getContentByGetType " + e);
        }
        // The shutdown runs whatever happened above and releases the connection of the client
        // created by executeGetType; its errors are only logged.
        try {
            //使用完毕释放相关连接
            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
                httpClient = null;
            }
        } catch (Exception e) {
            L.e("AdsMOGO SDK", "httpClient shutdown :" + e);
        }
        return resultString;
    }

    /**
     * 通过post方式获取url内容
     * @param httpPostUrl post请求url
     * @return post请求返回内容
     */
    public String getContentByPostType(String httpPostUrl) {
        // Delegates with a null body and no headers.
        return getContentByPostType(httpPostUrl, null, null);
    }

    /**
     * 通过post方式获取url内容
     * @param httpPostUrl post请求url
     * @param body post内容
     * @param headerMap 头部参数
     * @return post请求返回内容
     */
    public String getContentByPostType(String httpPostUrl, String body, HashMap headerMap) {
        //创建HTTP post请求
        HttpPost httpPost = new HttpPost(httpPostUrl);
        //增加头部
        if (headerMap != null && headerMap.size() > 0) {
            Iterator iterator = headerMap.keySet().iterator();
            String key = null;
            while (iterator.hasNext()) {
                key = (String) iterator.next();
                httpPost.addHeader(key, (String) headerMap.get(key));
            }
        }
        //添加body内容
        PostBodyWriter template = new PostBodyWriter(this,body);
        EntityTemplate entityTemplate = new EntityTemplate(template);
        httpPost.setEntity(entityTemplate);
        return getContentByPostType(httpPost);
    }

    /**
     * 执行post请求获取url内容
     * @param httpPost post请求
     * @return post请求返回内容
     */
    public String getContentByPostType(HttpPost httpPost) {
        HttpResponse httpResponse;
        String resultString = null;
        try {
            httpResponse = executePostType(httpPost);
            // As on the GET path, only status 200 returns a UTF-8 body; anything else returns
            // null.
            if (httpResponse != null && httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                L.i("AdsMOGO SDK", "HttpPost StatusCode is  " + HttpStatus.SC_OK + " ");
                resultString = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
            } else {
                L.i("AdsMOGO SDK", "HttpPost StatusCode is not " + HttpStatus.SC_OK + " ");
            }
        } catch (Exception e) {
            L.i("AdsMOGO SDK", "Exception in getContentByPostType(HttpPost httpPost) " + e);
        }
        //释放请求连接
        if (httpClient != null) {
            httpClient.getConnectionManager().shutdown();
            httpClient = null;
        }
        return resultString;
    }

    /**
     * 通过get方式请求url状态
     * @param httpGetUrl 请求url
     * @return url请求状态码
     */
    public int getStatusCodeByGetType(String httpGetUrl) {
        return getStatusCodeByGetType(new HttpGet(httpGetUrl));
    }

    /**
     * 通过get方式请求url状态
     * @param httpGetUrl 请求url
     * @param headerMap 请求头部信息
     * @return url请求状态码
     */
    public int getStatusCodeByGetType(String httpGetUrl, HashMap headerMap) {
        //创建get请求
        HttpGet httpGet = new HttpGet(httpGetUrl);
        // Each map entry is added as a header before the request is sent.
        if (headerMap != null && headerMap.size() > 0) {
            Iterator iterator = headerMap.keySet().iterator();
            String key = null;
            //将请求头部信息加入请求
            while (iterator.hasNext()) {
                key = (String) iterator.next();
                httpGet.addHeader(key, (String) headerMap.get(key));
            }
        }
        return getStatusCodeByGetType(httpGet);
    }

    /**
     * 通过get方式请求url状态
     * @param httpGet get请求
     * @return url请求状态码
     */
    public int getStatusCodeByGetType(HttpGet httpGet) {
        //执行请求
        HttpResponse httpResponse = executeGetType(httpGet);
        //获取请求连接状态码
        int statusCode = (httpResponse != null ? httpResponse.getStatusLine().getStatusCode() : -1);

        //释放请求连接
        if (httpClient != null) {
            // Only the status line is used, and the connection is released without reading the
            // body.
            httpClient.getConnectionManager().shutdown();
            httpClient = null;
        }

        return statusCode;
    }

}
