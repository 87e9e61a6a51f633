// Stand-in for the Alibaba trade SDK (not served by any registry): the trade module's debug switch.
package com.baichuan.nb_trade.core;

import com.alibaba.baichuan.trade.common.utils.AlibcLogger;

public class AlibcTradeBiz {
  public static void turnOffDebug() {
    AlibcLogger.setDebug(false);
  }
}
