package com.tencent.klevin.base.log;

import android.util.Log;

import com.tencent.klevin.base.report.AdEventReporter;

/**
 * Static logging facade. Each call that passes the gate is reported to AdEventReporter and then
 * forwarded to the current printer.
 */
public class ARMLog {

    private ARMLog() {
    }

    private static boolean sEnable = false;
    private static int sLogLevel = Log.INFO;
    /**
     * The default printer discards everything, so nothing is printed until setLogPrinter is
     * called. Reporting still happens.
     */
    private static IARMLogPrinter sLogPrinter = new IARMLogPrinter() {
        @Override
        public void v(String tag, String msg) {

        }

        @Override
        public void d(String tag, String msg) {

        }

        @Override
        public void i(String tag, String msg) {

        }

        @Override
        public void w(String tag, String msg) {

        }

        @Override
        public void e(String tag, String msg) {

        }

        @Override
        public void e(String tag, String msg, Throwable tr) {

        }

        @Override
        public void s(String tag, String msg) {

        }
    };

    public static void enableLog(boolean enable) {
        sEnable = enable;
    }

    /**
     * 设置log输出等级
     *
     * @param level 可通过android.util.Log设置
     *              Log.VERBOSE
     *              Log.DEBUG
     *              Log.INFO
     *              Log.WARN
     *              Log.ERROR
     */
    public static void setLogLevel(int level) {
        sLogLevel = level;
    }

    /**
     * Null is accepted. It stops printer output, but messages are still reported.
     */
    public static void setLogPrinter(IARMLogPrinter logPrinter) {
        sLogPrinter = logPrinter;
    }

    /**
     * Send a VERBOSE log message.
     *
     * @param tag Verbose log tag.
     * @param msg Verbose log message.
     */
    public static void v(String tag, String msg) {
        // When sEnable is true, every level passes regardless of sLogLevel. Otherwise a message
        // passes when its Log priority is at least sLogLevel. For example, with the default INFO
        // (4), v (2) and d (3) are dropped and i, w and e pass.
        if (sEnable || Log.VERBOSE >= sLogLevel) {
            // Reporting happens before, and independent of, the printer. The report levels run
            // from 4 for verbose down to 0 for error, the reverse order of Log priorities.
            AdEventReporter.report(tag, msg, 4);
            IARMLogPrinter logPrinter;
            // The field is read once into a local, so the null check and the call use the same
            // printer even if setLogPrinter runs concurrently.
            if ((logPrinter = sLogPrinter) != null) {
                logPrinter.v(tag, msg);
            }
        }
    }

    /**
     * Send a DEBUG log message.
     *
     * @param tag Debug log tag.
     * @param msg Debug log message.
     */
    public static void d(String tag, String msg) {
        if (sEnable || Log.DEBUG >= sLogLevel) {
            AdEventReporter.report(tag, msg, 3);
            IARMLogPrinter logPrinter;
            if ((logPrinter = sLogPrinter) != null) {
                logPrinter.d(tag, msg);
            }
        }
    }

    /**
     * Send an INFO log message.
     *
     * @param tag Info log tag.
     * @param msg Info log message.
     */
    public static void i(String tag, String msg) {
        if (sEnable || Log.INFO >= sLogLevel) {
            AdEventReporter.report(tag, msg, 2);
            IARMLogPrinter logPrinter;
            if ((logPrinter = sLogPrinter) != null) {
                logPrinter.i(tag, msg);
            }
        }
    }

    /**
     * Send a WARN log message.
     *
     * @param tag Warn log tag.
     * @param msg Warn log message.
     */
    public static void w(String tag, String msg) {
        if (sEnable || Log.WARN >= sLogLevel) {
            AdEventReporter.report(tag, msg, 1);
            IARMLogPrinter logPrinter;
            if ((logPrinter = sLogPrinter) != null) {
                logPrinter.w(tag, msg);
            }
        }
    }

    /**
     * Send an ERROR log message.
     *
     * @param tag Error log tag.
     * @param msg Error log message.
     */
    public static void e(String tag, String msg) {
        if (sEnable || Log.ERROR >= sLogLevel) {
            AdEventReporter.report(tag, msg, 0);
            IARMLogPrinter logPrinter;
            if ((logPrinter = sLogPrinter) != null) {
                logPrinter.e(tag, msg);
            }
        }
    }

    /**
     * Send an ERROR log message.
     *
     * @param tag   Error log tag.
     * @param msg   Error log message.
     * @param tr An exception to log.
     */
    public static void e(String tag, String msg, Throwable tr) {
        if (sEnable || Log.ERROR >= sLogLevel) {
            AdEventReporter.report(tag, msg, 0);
            IARMLogPrinter logPrinter;
            if ((logPrinter = sLogPrinter) != null) {
                logPrinter.e(tag, msg, tr);
            }
        }
    }

    // Logged at ERROR level, passed to the printer's s channel
    public static void s(String tag, String msg) {
        // s is gated like e and reported at level 0; only the printer channel differs.
        if (sEnable || Log.ERROR >= sLogLevel) {
            AdEventReporter.report(tag, msg, 0);
            IARMLogPrinter logPrinter;
            if ((logPrinter = sLogPrinter) != null) {
                logPrinter.s(tag, msg);
            }
        }
    }

}
