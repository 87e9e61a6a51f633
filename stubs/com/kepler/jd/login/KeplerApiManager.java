// Stand-in for the JD Kepler SDK (not served by any registry): checks the app key and opens JD
// pages in the JD or JX app through their openapp schemes.
package com.kepler.jd.login;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.kepler.jd.Listener.AsyncInitListener;
import com.kepler.jd.Listener.IOaidCallBck;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.Listener.OpenSchemeCallback;
import com.kepler.jd.sdk.bean.KelperTask;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;

import org.json.JSONException;
import org.json.JSONObject;

public class KeplerApiManager {
  private static final WebViewService WEB_VIEW_SERVICE = new WebViewService();

  public static void asyncInitSdk(Application application, String appKey, String appSecret,
      String keyVersion, IOaidCallBck oaid, AsyncInitListener listener) {
    if (appKey != null && !appKey.isEmpty() && appSecret != null && !appSecret.isEmpty()) {
      listener.onSuccess();
    } else {
      listener.onFailure();
    }
  }

  public static WebViewService getWebViewService() {
    return WEB_VIEW_SERVICE;
  }

  public static class WebViewService {
    public KelperTask openAppWebViewPage(Context context, String url, KeplerAttachParameter param,
        OpenAppAction action, int serviceCall, OpenSchemeCallback callback) throws JSONException {
      return open(context, url, action, callback, "com.jingdong.app.mall", "openapp.jdmobile", "jd.com");
    }

    public KelperTask openAppWebViewPageJX(Context context, String url, KeplerAttachParameter param,
        OpenAppAction action) throws JSONException {
      return open(context, url, action, null, "com.jd.pingou", "openapp.jdpingou", "jd.com", "jingxi.com");
    }

    private KelperTask open(Context context, String url, OpenAppAction action,
        OpenSchemeCallback callback, String app, String scheme, String... domains)
        throws JSONException {
      action.onStatus(1, url);
      String host = url == null ? null : Uri.parse(url).getHost();
      boolean allowed = false;
      for (String domain : domains) {
        allowed |= host != null && (host.equals(domain) || host.endsWith("." + domain));
      }
      NetworkInfo network = context.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
      if (!allowed) {
        action.onStatus(4, url);
      } else if (network == null || !network.isConnected()) {
        action.onStatus(-1100, url);
      } else if (!installed(context, app)) {
        action.onStatus(3, url);
      } else {
        JSONObject params = new JSONObject().put("category", "jump").put("des", "m").put("url", url);
        String content = scheme + "://virtual?params=" + Uri.encode(params.toString());
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(content))
            .setPackage(app).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        if (callback != null) {
          callback.callback(content);
        }
        action.onStatus(0, url);
      }
      return new KelperTask();
    }

    private static boolean installed(Context context, String app) {
      try {
        context.getPackageManager().getPackageInfo(app, 0);
        return true;
      } catch (PackageManager.NameNotFoundException e) {
        return false;
      }
    }
  }
}
