/*
 * Reads an int from a JSON object and returns -1 when the key is missing or its value is not an
 * int. A stored -1 therefore looks the same as a failed read.
 */
package com.tencent.cf.task;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils
{
	public static int getIntValue(JSONObject jsonobject, String key)
    {
        int value = -1;
        try {
        	value = jsonobject.getInt(key);        	
        	Logger.debug(LogTag.DEREK, "get int value: " + key + "='" + value + "'");
        } catch (JSONException jsonexception) {
        	Logger.debug(LogTag.DEREK, "get int value failed! key is " + key);
        }
        
        return value;
    }
}
