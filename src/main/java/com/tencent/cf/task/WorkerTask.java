/*
 * Callable base that holds the parameters execute stores before the worker is queued.
 */
package com.tencent.cf.task;

import java.util.concurrent.Callable;

abstract class WorkerTask implements Callable
{

    Object params[];
    
    WorkerTask()
    {
    }

}
