// Stand-in for the Alibaba trade SDK (not served by any registry): initialises the SDK for an application.
package com.baichuan.nb_trade.core;

import android.app.Application;

import com.baichuan.nb_trade.callback.AlibcTradeInitCallback;

import java.util.Map;

public class AlibcTradeSDK {
  private static boolean initialized;

  public static void asyncInit(Application application, Map<String, Object> params,
      AlibcTradeInitCallback callback) {
    if (application == null) {
      callback.onFailure(-2, "application is null");
      return;
    }
    initialized = true;
    callback.onSuccess();
  }

  public static boolean isInitialized() {
    return initialized;
  }
}
