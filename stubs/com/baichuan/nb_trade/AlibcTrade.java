// Stand-in for the Alibaba trade SDK (not served by any registry): opens a Taobao page in the Taobao app.
package com.baichuan.nb_trade;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.alibaba.alibcprotocol.callback.AlibcTradeCallback;
import com.alibaba.alibcprotocol.param.AlibcShowParams;
import com.alibaba.alibcprotocol.param.AlibcTaokeParams;
import com.alibaba.alibcprotocol.param.OpenType;
import com.baichuan.nb_trade.core.AlibcTradeSDK;

import java.util.Map;

public class AlibcTrade {
  private static final String TAOBAO = "com.taobao.taobao";

  public static void openByUrl(Activity activity, String url, AlibcShowParams showParams,
      AlibcTaokeParams taokeParams, Map<String, String> trackParams, AlibcTradeCallback callback) {
    if (!AlibcTradeSDK.isInitialized()) {
      callback.onFailure(-2, "AlibcTradeSDK is not initialised");
      return;
    }
    if (showParams.getOpenType() == OpenType.Native && "taobao".equals(showParams.getClientType())
        && !installed(activity, TAOBAO)) {
      callback.onFailure(-1, "the Taobao app is not installed");
      return;
    }
    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(TAOBAO)
        .putExtra("backUrl", showParams.getBackUrl()).putExtra("pid", taokeParams.pid));
    callback.onSuccess(0);
  }

  private static boolean installed(Activity activity, String app) {
    try {
      activity.getPackageManager().getPackageInfo(app, 0);
      return true;
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }
}
