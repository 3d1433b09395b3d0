package com.tencent.klevin.base.log;

/**
 * Where ARMLog prints the lines that pass its level.
 */
public interface IARMLogPrinter {
    void v(String tag, String msg);

    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);

    void e(String tag, String msg, Throwable tr);

    void s(String tag, String msg);
}
