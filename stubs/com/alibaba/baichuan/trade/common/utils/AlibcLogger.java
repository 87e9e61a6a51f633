// Stand-in for the Alibaba trade SDK (not served by any registry): its log, written to android.util.Log;
// info lines only while debug is on.
package com.alibaba.baichuan.trade.common.utils;

import android.util.Log;

public class AlibcLogger {
  private static boolean debug = true;

  public static void setDebug(boolean on) {
    debug = on;
  }

  public static void e(String tag, String msg) {
    Log.e(tag, msg);
  }

  public static void i(String tag, String msg) {
    if (debug) {
      Log.i(tag, msg);
    }
  }
}
