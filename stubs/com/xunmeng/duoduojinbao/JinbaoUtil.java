// Stand-in for the Pinduoduo Jinbao SDK (not served by any registry): opens a Pinduoduo page in
// the Pinduoduo app by its scheme, or the web page where the app is missing.
package com.xunmeng.duoduojinbao;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class JinbaoUtil {
  private static final String PINDUODUO = "com.xunmeng.pinduoduo";
  private static Context context;

  public interface IOnInitCallback {
    void onInitEnd(boolean success);
  }

  public static void init(Context context, IOnInitCallback callback) {
    JinbaoUtil.context = context;
    callback.onInitEnd(true);
  }

  /** Opens nothing before init. */
  public static void openPdd(String url, String scheme) {
    if (context == null) {
      return;
    }
    Intent intent;
    try {
      context.getPackageManager().getPackageInfo(PINDUODUO, 0);
      intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme)).setPackage(PINDUODUO);
    } catch (PackageManager.NameNotFoundException e) {
      intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }
    context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
  }
}
