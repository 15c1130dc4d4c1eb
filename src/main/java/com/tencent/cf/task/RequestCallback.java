package com.tencent.cf.task;

public interface RequestCallback
{
    /**
     * Called on a pool thread. Anything it throws is turned into ApiResult(-4).
     */
    com.tencent.cf.task.ApiResult fetchResult(int requestId);

    void handleResult(com.tencent.cf.task.ApiResult apiresult, int requestId);
}
