/*
 * Creates loggers that write to logcat under the given tag, at info, warn and error levels.
 */
package com.qb.report;

import android.util.Log;

/**
 * Loggers over logcat. Messages take {} placeholders, filled in order by the arguments.
 */
public class LoggerFactory {

    public static Logger create(String tag, String name) {
        return new Logger(tag);
    }

    public static class Logger {

        private final String tag;

        Logger(String tag) {
            this.tag = tag;
        }

        public void info(String msg, Object... args) {
            Log.i(tag, format(msg, args));
        }

        public void warn(String msg, Object... args) {
            Log.w(tag, format(msg, args));
        }

        public void error(Throwable t, String msg, Object... args) {
            Log.e(tag, format(msg, args), t);
        }

        /**
         * True when the tag's log level allows debug output, as Log.isLoggable decides.
         */
        public boolean isDebug() {
            return Log.isLoggable(tag, Log.DEBUG);
        }

        private static String format(String msg, Object... args) {
            // Without arguments the message is returned as it is, with null becoming "null".
            if (msg == null || args == null || args.length == 0) {
                return String.valueOf(msg);
            }
            StringBuilder sb = new StringBuilder();
            int from = 0;
            for (Object arg : args) {
                int at = msg.indexOf("{}", from);
                // Extra arguments are dropped and unused placeholders stay: format("a {} b {}", 1)
                // gives "a 1 b {}", and format("x {}", 1, 2) gives "x 1".
                if (at < 0) {
                    break;
                }
                sb.append(msg, from, at).append(arg);
                from = at + 2;
            }
            // The tail after the last filled placeholder is copied unchanged.
            sb.append(msg.substring(from));
            return sb.toString();
        }
    }
}
