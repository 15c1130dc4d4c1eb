/*
 * Holds a numeric result code in which zero means success and any other value marks a failure.
 */
package com.tencent.cf.task;

public class ApiResult
{
    public int code;

    
    public ApiResult(int code)
    {
        this.code = code;
    }

    public ApiResult()
    {
        this.code = 0;        
    }

    public final boolean isSuccess()
    {
        return code == 0;
    }
}
