/*
 * Starts a payment from an order JSON and reports the outcome through a PayCallback. pay() parses
 * the order on the UI thread and picks a route by its type: an in-app H5 page, an Alipay deep link
 * for "minipg" or "ser", or the Alipay SDK for any other or missing type. The SDK route decodes
 * the Base64 order string and runs the synchronous PayTask.payV2 call on a worker thread. It then
 * posts the result map to a main-looper Handler, which turns it into a status code and message for
 * the callback. The deep-link and H5 routes never call the callback.
 */
package com.hy.multiapp.master.m_pay.alipay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.hy.multiapp.master.common.api.bean.PayOrderInfo;
import com.hy.multiapp.master.m_pay.HyH5PayActivity;
import com.hy.multiapp.master.m_pay.PayCallback;
import com.lody.virtual.helper.utils.VLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import rxhttp.wrapper.utils.GsonUtil;

public class AlipayProcessor {

  private static final int SDK_PAY_FLAG = 1;
  private static final int SDK_CHECK_FLAG = 2;

  public static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

  /**
   * Set in the constructor and used only by isAlipayInstalled. pay and payOrder use the activity
   * passed to them instead.
   */
  private Activity activity;
  /**
   * Replaced on every pay() call, so a late result from an earlier payment goes to the most recent
   * callback.
   */
  private PayCallback callback;
  @SuppressLint("HandlerLeak")
  private Handler handler = new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case SDK_PAY_FLAG: {
          @SuppressWarnings("unchecked")
          PayResult payResult = new PayResult((Map<String, String>) msg.obj);
          String resultInfo = payResult.getResultInfo();
          String resultStatus = payResult.getResultStatus();
          String resultMsg = payResult.getMemo();
          VLog.e("AlipayProcessor", "resultStatus=" + resultStatus + ", resultInfo=" + resultInfo + ", memo=" + resultMsg);
          try {
            // resultInfo is expected to be a JSON object that holds the trade response. When it
            // is, the response's message becomes resultMsg.
            JSONObject jsonObject = (JSONObject) JSON.parse(resultInfo);

            AlipayPayResult objectResult = jsonObject.getObject("alipay_trade_app_pay_response", AlipayPayResult.class);
            jsonObject.getString("sign");
            jsonObject.getString("sign_type");

            resultMsg = objectResult.getMessage();
          } catch (Throwable e) {
            // 解析失败时保留 memo
          }

          if (callback != null) {
            // The status string becomes an int for the callback. The account and token are always
            // empty on this route.
            callback.onResult(Integer.valueOf(resultStatus), resultMsg, "", "");
          }
          break;
        }
        case SDK_CHECK_FLAG: {
          AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
          String resultStatus = authResult.getResultStatus();

          // 授权结果只做判断，不做处理
          if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
          }
          break;
        }
        default:
          break;
      }
    }
  };

  public AlipayProcessor(Activity activity) {
    this.activity = activity;

  }

  /**
   * Does nothing for a null order. An empty param is reported as type 1 with a message, before any
   * SDK call is made.
   */
  private void payOrder(PayOrderInfo payOrderInfo, final Activity activity) {
    if (payOrderInfo != null) {
      String param = payOrderInfo.getParam();
      if (TextUtils.isEmpty(param)) {
        if(callback!=null)
        callback.onResult(1, "订单类型错误", "", "");
        return;
      }
      // param carries the SDK order string in Base64. new String(byte[]) decodes it with the
      // platform default charset.
      byte[] result = Base64.decode(param, Base64.DEFAULT);
      final String orderInfo = new String(result);
      Runnable payRunnable = new Runnable() {
        @Override
        public void run() {
          PayTask alipay = new PayTask(activity);// 构造PayTask 对象
          Map<String, String> result = alipay.payV2(orderInfo, true);// 调用支付接口，获取支付结果
          Message msg = new Message();
          msg.what = SDK_PAY_FLAG;
          msg.obj = result;
          handler.sendMessage(msg);
        }
      };
      // payV2 returns only when the payment flow ends, so it runs on its own thread and hands its
      // map to the handler instead of calling back directly.
      Thread payThread = new Thread(payRunnable);
      payThread.start();
    }
  }

  /**
   * Looks up the Alipay package by name. A missing package throws NameNotFoundException, which
   * counts as not installed.
   */
  public boolean isAlipayInstalled() {
    PackageManager packageManager = activity.getPackageManager();
    PackageInfo packageInfo = null;
    try {
      packageInfo = packageManager.getPackageInfo(ALIPAY_PACKAGE, 0);
      return packageInfo != null;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
      return false;
    }
  }

  /**
   * Stores the callback first, then returns without reporting any result when the JSON is null or
   * empty.
   */
  public void pay(final String orderJson, final Activity activity, PayCallback callback) {
    this.callback = callback;

    if (TextUtils.isEmpty(orderJson)) {
      return;
    }
    activity.runOnUiThread(new Runnable() {

      @Override
      public void run() {
        PayOrderInfo payOrderInfo = GsonUtil.fromJson(orderJson, PayOrderInfo.class);
        if (payOrderInfo != null) {
          String type = payOrderInfo.getType();
          if (type != null) {
            // Matching ignores case, so "H5" and "h5" take the same route.
            type = type.toLowerCase();
            if (TextUtils.equals(type, "h5")) {
              HyH5PayActivity.start(activity, payOrderInfo.getUrl(), payOrderInfo.getScheme());
              return;
            } else if (TextUtils.equals(type, "minipg")) {
              try {
                String url = payOrderInfo.getUrl();
                String path = payOrderInfo.getPath();
                // The pair pre_order=X&api=URL is URL-encoded as a whole, so its own & and = stay
                // inside the deep link's query value.
                String param = "pre_order=" + payOrderInfo.getPre_order() + "&api=" + url;
                String scheme = "alipays://platformapi/startapp?appId=" + payOrderInfo.getAppId() + "&page=" + path + "&query=" + URLEncoder.encode(param, "UTF-8");
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
                activity.startActivity(intent);
              } catch (UnsupportedEncodingException e) {
              }
              return;
            } else if (TextUtils.equals(type, "ser")) {
              String scheme = null;
              try {
                // url and redirect_uri are joined and encoded together as one url parameter. Any
                // failure to encode, parse or start is swallowed, and the method returns without
                // reporting.
                scheme = "alipays://platformapi/startapp?appId=20000067&url="
                    + URLEncoder.encode(payOrderInfo.getUrl()+"&redirect_uri="+payOrderInfo.getRedirect_uri(), "UTF-8");
                Uri.parse(scheme);
                Intent intent = Intent.parseUri(scheme, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                activity.startActivity(intent);
                HyH5PayActivity.setPendingTag("abc");
              }catch (Exception e) {

              }
              return;
            }
          }
        }
        // 非H5 支付
        payOrder(payOrderInfo, activity);
      }
    });
  }

  public void release() {
  }
}
