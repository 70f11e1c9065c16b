/*
 * Sends info, warn and error messages, and the debug check, to one shared logger created with the
 * "QBReport" tag. Messages use {} placeholders that are filled from args.
 */
package com.qb.report;

public class ReportLog {

    public static LoggerFactory.Logger logger = LoggerFactory.create("QBReport", ReportLog.class.getName());

    public static void info(String msg, Object... args) {
        logger.info(msg, args);
    }

    public static void error(Throwable t, String msg, Object... args) {
        logger.error(t, msg, args);
    }

    public static boolean isDebug() {
        return logger.isDebug();
    }

    public static void warn(String msg, Object... args) {
        logger.warn(msg, args);
    }

}
