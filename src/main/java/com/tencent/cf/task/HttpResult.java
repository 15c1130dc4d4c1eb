/*
 * Extends ApiResult with the HTTP status code of any received response and, for a 200, the parsed
 * JSON body.
 */
package com.tencent.cf.task;

import org.json.JSONObject;

public final class HttpResult extends ApiResult
{

    public JSONObject json;
    public int statusCode;

    public HttpResult()
    {
    	this(0);
    }
    public HttpResult(int code)
    {
        super(code);
    }

}
