/*
 * Filters log lines by level and writes them to android.util.Log. Each public method checks its
 * level flag, then log calls validate on the tag and module, takes the tag name from the LogTag,
 * prefixes the module name in brackets and writes by level. The static block copies
 * defaultEnabled, which is false, into every level flag, so nothing is written unless those fields
 * change.
 */
package com.tencent.cf.task;

import android.text.TextUtils;
import android.util.Log;

public final class Logger
{
    private static boolean defaultEnabled = false;
    private static boolean debugEnabled;
    private static boolean forceEnabled = false;
    private static boolean includeModule = true;
    private static boolean includeTag = true;
    private static boolean infoEnabled;
    private static boolean verboseEnabled;
    private static boolean warnEnabled;

    static {
    	// Runs after the field initializers above in textual order, so defaultEnabled already
    	// holds false here.
    	warnEnabled = defaultEnabled;
        infoEnabled = defaultEnabled;
        debugEnabled = defaultEnabled;
        verboseEnabled = defaultEnabled;
    }

    private static void log(int level, LogTag logtag, String tag,
            LogModule logmodule, String message) 
    {

         logtag.validate();
            logmodule.validate();
            
            // With includeTag true, the passed tag is always replaced by the LogTag's name; with
            // it false, only an empty tag is replaced. Every caller shown passes an empty tag.
            if (includeTag || TextUtils.isEmpty(tag))
                tag = logtag.getName();
            
            // For example, module name "net" and message "Success" become "[net] Success".
            if (includeModule)
                message = "[" + logmodule.getName() + "] " + message;
            
            // Levels are android.util.Log's constants. Debug is written through Log.i.
            switch (level) {
                case Log.WARN:
                    Log.w(tag, message);
                    break;

                case Log.ERROR:
                    Log.e(tag, message);
                    break;

                case Log.INFO:
                    Log.i(tag, message);
                    break;

                default:
                	Log.i(tag, message);
                    break;
            }
    }

   		public static void warn(LogTag logtag, LogModule logmodule,
            String message) 
  		{
      	  if (warnEnabled) {
        		log(Log.WARN, logtag, "", logmodule, message);
     	  }
  }

     /**
      * Logs under LogModule.DEFAULT, so debug lines carry that module's name.
      */
     public static void debug(LogTag logtag, String message) {
            debugLog(logtag, "", LogModule.DEFAULT, message);
    }

    private static void debugLog(LogTag logtag, String tag,
            LogModule logmodule, String message) {
    	// The same debugEnabled flag gates both debug and debugWithModule.
    	if (debugEnabled) {
	            log(Log.DEBUG, logtag, tag, logmodule, message);
	    }

    }

    public static void info(LogTag logtag, LogModule logmodule,
            String message) {
    	if (infoEnabled)
            log(Log.INFO, logtag, "", logmodule, message);

    }

    public static void debugWithModule(LogTag logtag,
            LogModule logmodule, String message) {
    	 debugLog(logtag, "", logmodule, message);

    }

}
