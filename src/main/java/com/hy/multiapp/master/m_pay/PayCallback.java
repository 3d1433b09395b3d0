/*
 * Callback through which a payment processor reports its result code and message.
 */
package com.hy.multiapp.master.m_pay;

public interface PayCallback {
  void onResult(int type, String msg, String payAccount, String payToken);
}
