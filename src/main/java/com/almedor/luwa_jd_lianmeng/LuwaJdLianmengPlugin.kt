/*
 * Bridges a Flutter method channel named luwa_jd_lianmeng to the Kepler SDK. onAttachedToEngine
 * registers the channel and stores the application context. onMethodCall then routes each call by
 * name to initSdk, goToJdApp or goto_jx. initSdk answers once the SDK's async init reports success
 * or failure. The two open methods hand a URL to the SDK's web view service and answer from an
 * OpenAppAction status callback, which is posted onto mHandler; they share mKeplerAttachParameter
 * and mKelperTask.
 */
package com.almedor.luwa_jd_lianmeng

import android.app.Application
import android.content.Context
import android.os.Handler
import android.util.Log
import android.widget.Toast

import com.jd.kepler.res.ApkResources
import com.kepler.jd.Listener.AsyncInitListener
import com.kepler.jd.Listener.IOaidCallBck
import com.kepler.jd.Listener.OpenAppAction
import com.kepler.jd.Listener.OpenSchemeCallback
import com.kepler.jd.login.KeplerApiManager
import com.kepler.jd.sdk.bean.KelperTask
import com.kepler.jd.sdk.bean.KeplerAttachParameter

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

import org.json.JSONException

class LuwaJdLianmengPlugin: FlutterPlugin, MethodCallHandler {

  private lateinit var channel : MethodChannel
  /**
   * Application context from the engine binding; initSdk casts it to Application, so
   * onAttachedToEngine must set it before any channel call reads it.
   */
  lateinit var context: Context
  /**
   * Task returned by the most recent open call; each status callback other than 1 sets it back to
   * null.
   */
  var mKelperTask: KelperTask? = null
  /**
   * Passed unchanged to openAppWebViewPage; nothing here changes it from 0.
   */
  private var serviceCall: Int = 0

  internal val TAG = LuwaJdLianmengPlugin::class.java.simpleName

  /**
   * One attach parameter object is reused by every open call rather than built per call.
   */
  private val mKeplerAttachParameter = KeplerAttachParameter()

  /**
   * Logs the open-scheme content that the SDK reports for goToJdApp; the !! means it throws if
   * mHandler is null when the callback fires.
   */
  private val openSchemeCallback = OpenSchemeCallback { content ->
    mHandler!!.post {
      if (!isNullOrEmpty(content))
        Log.i(TAG, "京东联盟 open协议：" + content!!)
      else
        Log.i(TAG, "京东联盟 open协议为空")
    }
  }


  /**
   * Handler() takes the Looper of the thread that constructs the plugin, so every posted callback
   * runs on that thread.
   */
  var mHandler: Handler? = Handler()

  fun initSdk(call: MethodCall, result: Result) {
    Log.e("Kepler","初始化京东")
    // A missing argument arrives as null and is passed to the SDK as is.
    var appKey = call.argument<String>("appKey")
    var appSecret = call.argument<String>("appSecret")
    // The OAID callback always returns an empty string; result is answered by whichever listener
    // method the SDK calls.
    KeplerApiManager.asyncInitSdk(context as Application?, appKey, appSecret, "",
            object : IOaidCallBck {
              override fun getOaid(): String {
                return ""
              }
            }, object : AsyncInitListener {
      override fun onSuccess() {
        Log.e("Kepler", "Kepler asyncInitSdk onSuccess ")
        result.success("success");
      }

      override fun onFailure() {
        Log.e("Kepler",
                "Kepler asyncInitSdk 授权失败，请检查lib 工程资源引用；包名,签名证书是否和注册一致")
        result.error("fail","Kepler asyncInitSdk 授权失败，请检查lib 工程资源引用；包名,签名证书是否和注册一致","");
      }
    })

  }

  fun goToJdApp(call: MethodCall, result: Result) {
    var url = call.argument<String>("url")
    Log.e(TAG, "进入goToJdApp")
    // The lambda's url parameter shadows the argument read above, so every message quotes the URL
    // the SDK reports back.
    val action = OpenAppAction { status, url ->
      mHandler?.post(Runnable {
        // Status 1 returns before anything else, so it neither clears mKelperTask nor answers
        // result.
        if (status == 1) {
          return@Runnable
        }
        mKelperTask = null
        Log.e(TAG, "进入OpenAppAction")
        //需要在UI线程中执行
        if (status == 3) {
          Toast.makeText(
                  context,
                  "您未安装京东app，你可以手动打开以下链接地址：" + url + " ,code=" + status,
                  Toast.LENGTH_SHORT).show()
          Log.e(
                  TAG, "您未安装京东app，你可以手动打开以下链接地址：" + url + " ,code=" + status
          )
          result.error("no_jd_app","url不在白名单，你可以手动打开以下链接地址：" + url + " ,code=" + status,"");

        } else if (status == 4) {
          Toast.makeText(context, "url不在白名单，你可以手动打开以下链接地址：" + url + " ,code=" + status,
                  Toast.LENGTH_SHORT).show()

          Log.e(
                  TAG, "url不在白名单，你可以手动打开以下链接地址：" + url + " ,code=" + status
          )
          result.error("black_url","url不在白名单，你可以手动打开以下链接地址：" + url + " ,code=" + status,"");

        } else if (status == 2) {
          Toast.makeText(context, "呼起协议异常 ,code=" + status, Toast.LENGTH_SHORT)
                  .show()
          Log.e(
                  TAG, "呼起协议异常 ,code=" + status
          )
          result.error("error_scheme","呼起协议异常 ,code=" + status,"");
        } else if (status == 0) {
          // Statuses 0, 8 and 7 all answer "success".
          result.success("success");
        } else if (status == 8) {
          result.success("success");
        } else if (status == 7) {
          result.success("success");
        } else if (status == -1100) {
          // Status -1100 shows the ApkResources string keyed kepler_check_net plus the code and
          // URL, then reports net_error.
          Toast.makeText(
                  context,
                  (ApkResources.getSingleton().getString("kepler_check_net")
                          + " ,code=" + status + " ,url=" + url),
                  Toast.LENGTH_SHORT).show()
          result.error("net_error","打开京东失败：网络错误", "");

        } else if (status == 12) {
          // 打开京东失败，兜底URL：open协议

          Log.e(TAG, "京东。 兜底url:" + url)
          // Status 12 returns the reported URL as both the error message and the details, under
          // code fallback_url; other unmatched statuses get no answer here.
          result.error("fallback_url",url,url);
        }

      })
    }

    // Only JSONException is caught; it is reported with code 打开京东异常 and the exception message.
    try {
      // Unlike the call in goto_jx, this call also passes serviceCall and openSchemeCallback.
      mKelperTask = KeplerApiManager.getWebViewService().openAppWebViewPage(context, url, mKeplerAttachParameter, action, serviceCall, openSchemeCallback)
    } catch (e: JSONException) {
      e.printStackTrace()
      result.error("打开京东异常",e.message,"");

    }

  }

  /**
   * Follows the same status mapping as goToJdApp but opens through openAppWebViewPageJX. It also
   * logs every status other than 1, and logs unmatched statuses in a final else branch, which
   * goToJdApp lacks.
   */
  fun goto_jx(call: MethodCall, result: Result) {
    var url = call.argument<String>("url")
    Log.e(TAG, "进入goToJxApp" + url)
    val action = OpenAppAction { status, url ->
      mHandler?.post(Runnable {
        if (status == 1) {
          return@Runnable
        }
        mKelperTask = null
        Log.e(TAG, "京喜。 其他状态:" + status)
        Log.e(TAG, "进入OpenAppAction")
        //需要在UI线程中执行
        if (status == 3) {
          Toast.makeText(
                  context,
                  "您未安装京喜app，你可以手动打开以下链接地址：" + url + " ,code=" + status,
                  Toast.LENGTH_SHORT).show()
          Log.e(TAG, "您未安装京喜app，你可以手动打开以下链接地址：" + url + " ,code=" + status)
          result.error("no_jd_app","url不在白名单，你可以手动打开以下链接地址：" + url + " ,code=" + status,"");

        } else if (status == 4) {
          Toast.makeText(context, "url不在白名单，你可以手动打开以下链接地址：" + url + " ,code=" + status,
                  Toast.LENGTH_SHORT).show()

          Log.e(TAG, "url不在白名单，你可以手动打开以下链接地址：" + url + " ,code=" + status)
          result.error("black_url","url不在白名单，你可以手动打开以下链接地址：" + url + " ,code=" + status,"");

        } else if (status == 2) {
          Toast.makeText(context, "呼起协议异常 ,code=" + status, Toast.LENGTH_SHORT)
                  .show()

          Log.e(TAG, "呼起协议异常 ,code=" + status)
          result.error("error_scheme","呼起协议异常 ,code=" + status,"");
        } else if (status == 0) {
          result.success("success");

        } else if (status == 8) {
          result.success("success");
        } else if (status == 7) {
          result.success("success");
        } else if (status == -1100) {
          Toast.makeText(
                  context,
                  (ApkResources.getSingleton().getString("kepler_check_net")
                          + " ,code=" + status + " ,url=" + url),
                  Toast.LENGTH_SHORT).show()
          result.error("net_error","打开京喜失败：网络错误", "");

        } else if (status == 12) {
          // 打开京东失败，兜底URL：open协议
          Log.e(TAG, "京喜。 兜底url:" + url)

          result.error("fallback_url",url,url);

        } else {
          Log.e(TAG, "京喜。 其他状态2:" + status)

        }
      })
    }

    try {
      Log.e(TAG, "京喜 打开。。。")
      // 京喜接口
      mKelperTask = KeplerApiManager.getWebViewService().openAppWebViewPageJX(context, url, mKeplerAttachParameter, action)
    } catch (e: JSONException) {
      e.printStackTrace()
      Log.e(TAG, "京喜打开异常. " + e.message)
      result.error("打开京东异常",e.message,"")

    }

  }
  /**
   * True for null or a zero-length string; a string of only spaces counts as non-empty.
   */
  internal fun isNullOrEmpty(str: String?): Boolean {
    return if (str == null || str.length == 0 || "" == str) {
      true
    } else
      false
  }

  /**
   * Must run before any method call, since it sets the context that initSdk and both open methods
   * read.
   */
  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    channel = MethodChannel(flutterPluginBinding.binaryMessenger, "luwa_jd_lianmeng")
    channel.setMethodCallHandler(this)
    context = flutterPluginBinding.applicationContext
  }

  /**
   * Dispatches by exact method name, and unknown names get notImplemented. For example,
   * getPlatformVersion on a device whose Build.VERSION.RELEASE is "13" answers "Android 13".
   */
  override fun onMethodCall(call: MethodCall, result: Result) {
    Log.e("flutter", "京东onMethodCall " + call.method)

    if (call.method == "getPlatformVersion") {
      result.success("Android ${android.os.Build.VERSION.RELEASE}")
    } else if (call.method == "initSdk") {
      initSdk(call, result)
    } else if (call.method == "goToJdApp") {
      goToJdApp(call, result)
    } else if (call.method == "goto_jx") {
      goto_jx(call, result)
    } else {
      result.notImplemented()
    }
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    // Only detaches the handler; context and mHandler stay set.
    channel.setMethodCallHandler(null)
  }

  companion object {
    /**
     * Builds one shared plugin on first access, under a lock so that concurrent first reads get
     * the same object.
     */
    val instance: LuwaJdLianmengPlugin by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
      LuwaJdLianmengPlugin()
    }
  }
}
