// Stand-in for the Alibaba trade SDK (not served by any registry): the common module's debug switch.
package com.alibaba.baichuan.trade.common;

import com.alibaba.baichuan.trade.common.utils.AlibcLogger;

public class AlibcTradeCommon {
  public static void turnOffDebug() {
    AlibcLogger.setDebug(false);
  }
}
