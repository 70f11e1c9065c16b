package com.qb.report;

/**
 * Static wrapper over one logger tagged "QBReport". Messages use {} placeholders, as the callers
 * show.
 */
public class ReportLog {

    public static LoggerFactory.Logger logger = LoggerFactory.create("QBReport", ReportLog.class.getName());

    public static void info(String tag, Object... arg) {
        logger.info(tag, arg);
    }

    public static void error(Throwable t, String tag, Object... arg) {
        logger.error(t, tag, arg);
    }

    public static boolean isDebug() {
        return logger.isDebug();
    }

    public static void warn(String tag, Object... arg) {
        logger.warn(tag, arg);
    }

}
