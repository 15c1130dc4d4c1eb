/*
 * Gives one lazily created, shared HttpRequester; getInstance is synchronized, so concurrent first
 * calls build only one instance.
 */
package com.tencent.cf.task;

public final class HttpManager extends HttpRequester
{
    private static HttpManager instance;

    public static synchronized HttpManager getInstance()
    {
        if(instance == null)
            instance = new HttpManager();
        return instance;
    }

    private HttpManager()
    {
    }

}
