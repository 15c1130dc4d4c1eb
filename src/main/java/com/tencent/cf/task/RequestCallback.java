/*
 * fetchResult runs on a pool thread, then handleResult runs on the handler's thread with its
 * result and the same request id.
 */
package com.tencent.cf.task;

public interface RequestCallback
{
    ApiResult fetchResult(int requestId);

    void handleResult(ApiResult apiresult, int requestId);
}
