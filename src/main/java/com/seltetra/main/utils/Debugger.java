/*
 * Gates timestamped log messages behind per-category boolean flags. Each method checks its flag
 * first, then builds its text through toMessage, which prefixes the time and owner. Only logInfo
 * and logSql pass that text to the slf4j logger.
 */
package com.seltetra.main.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Debugger {

    private static final Logger logger = LoggerFactory.getLogger(Debugger.class);

    /**
     * all flags are static final false, so each guarded block is skipped and no message is built
     * unless a flag is set true in source
     */
    public static final boolean LOG_INFO = false;
    public static final boolean LOG_DANIELE = false;
    public static final boolean LOG_DEBUG = false;
    public static final boolean LOG_SQL = false;

    public static final boolean LOG_NONE = false;
    public static final boolean LOG_LORENZO = false;
    public static final boolean LOG_ERROR = false;
    private static final String SEP = ":: ";
    private static SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static void logInfo(Object owner, String msg) {
        if (LOG_INFO) {
            String newMsg = toMessage(owner, msg);
            logger.info(newMsg);
        }
    }

    public static void logNone(Object owner, String msg) {
        if (LOG_NONE) {
            System.out.print(".");
            String newMsg = toMessage(owner, msg);
        }
    }

    public static void logDaniele(Object owner, String msg) {
        if (LOG_DANIELE) {
            String newMsg = toMessage(owner, msg);
        }
    }
    
    public static void logSql(Object owner, String msg) {
        if (LOG_SQL) {
            String newMsg = toMessage(owner, msg);
            logger.info(newMsg);
        }
    }
    public static void logDebug(Object owner, String msg) {
        if (LOG_DEBUG) {
            String newMsg = toMessage(owner, msg);
        }
    }

    public static void logError(Object owner, Throwable e) {
        // passes a null message, which toMessage turns into ""
        logError(owner, null, e);
    }

    public static void logError(Object owner, String msg, Throwable e) {
        if (LOG_ERROR) {
            String newMsg = toMessage(owner, msg);
        }
    }

    public static void logLorenzo(Object owner, String msg) {
        if (LOG_LORENZO) {
            String newMsg = toMessage(owner, msg);
        }
    }

    /**
     * the owner label is the string itself, a Class's simple name, or else the simple name of the
     * owner's runtime class, so a null owner throws NullPointerException. Owner "Db" with msg "ok"
     * gives the current time, then ":: Db:: ok"
     */
    private static String toMessage(Object owner, String msg) {
        if (msg == null) {
            msg = "";
        }

        String newMsg = f.format(new Date()) + SEP;
        if (owner instanceof String) {
            newMsg += owner + SEP;
        } else if (owner instanceof Class) {
            newMsg += ((Class) owner).getSimpleName() + SEP;
        } else {
            newMsg += owner.getClass().getSimpleName() + SEP;
        }

        newMsg += msg;
        return newMsg;
    }
}
