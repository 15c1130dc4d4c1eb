package com.tencent.cf.task;

import android.text.TextUtils;
import android.util.Log;

public final class Logger
{
    /**
     * The static block copies this false into every level, so nothing is logged until the flags
     * change.
     */
    private static boolean defaultEnabled = false;
    private static boolean debugEnabled;
    private static boolean forceEnabled = false;
    private static boolean includeModule = true;
    private static boolean includeTag = true;
    private static boolean infoEnabled;
    private static boolean verboseEnabled;
    private static boolean warnEnabled;

    static {
    	warnEnabled = defaultEnabled;
        infoEnabled = defaultEnabled;
        debugEnabled = defaultEnabled;
        verboseEnabled = defaultEnabled;
    }

    private static void log(int i, LogTag logtag, String s,
            LogModule logmodule, String s1) 
    {

         logtag.validate();
            logmodule.validate();
            
            // With includeTag true, the tag is always replaced by the LogTag name and the passed
            // tag is ignored.
            if (includeTag || TextUtils.isEmpty(s))
                s = logtag.getName();
            
            if (includeModule)
                s1 = "[" + logmodule.getName() + "] " + s1;
            
            // Levels follow android.util.Log constants: 3 debug, 4 info, 5 warn, 6 error. Debug is
            // written through Log.i.
            switch (i) {
                case 5:
                    Log.w(s, s1);
                    break;

                case 6:
                    Log.e(s, s1);
                    break;

                case 4:
                    Log.i(s, s1);
                    break;

                default:
                	Log.i(s, s1);
                    break;
            }
    }

   		public static void warn(LogTag logtag, LogModule logmodule,
            String s) 
  		{
      	  if (warnEnabled) {
        		log(5, logtag, "", logmodule, s);
     	  }
  }

     public static void debug(LogTag logtag, String s) {
            debugLog(logtag, "", LogModule.DEFAULT, s);
    }

    private static void debugLog(LogTag logtag, String s,
            LogModule logmodule, String s1) {
    	if (debugEnabled) {
	            log(3, logtag, s, logmodule, s1);
	    }

    }

    public static void info(LogTag logtag, LogModule logmodule,
            String s) {
    	if (infoEnabled)
            log(4, logtag, "", logmodule, s);

    }

    public static void debugWithModule(LogTag logtag,
            LogModule logmodule, String s) {
    	 debugLog(logtag, "", logmodule, s);

    }

}
