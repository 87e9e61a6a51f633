/*
 * Bridges a Flutter method channel named "luwa_taobaoke" to the Alibaba Baichuan trade SDK for SDK
 * setup, Taobao login, logout and login checks, an auth dialog, and opening Taobao pages.
 * onAttachedToEngine registers this object as the channel's handler, and onMethodCall routes each
 * call by name to a companion function. Most of those functions hand the channel's Result to an
 * SDK callback, so the Dart call completes only when the SDK answers. The companion's shared
 * activity must be set before setup, auth or page opening runs.
 */
package com.almedor.luwa_taobaoke

import android.app.Activity
import android.content.Context
import android.os.Build
import android.util.Log

import com.alibaba.alibclogin.AlibcLogin
import com.alibaba.alibcprotocol.callback.AlibcLoginCallback
import com.alibaba.alibcprotocol.callback.AlibcTradeCallback
import com.alibaba.alibcprotocol.param.AlibcShowParams
import com.alibaba.alibcprotocol.param.AlibcTaokeParams
import com.alibaba.alibcprotocol.param.OpenType
import com.alibaba.baichuan.trade.common.AlibcTradeCommon
import com.alibaba.baichuan.trade.common.utils.AlibcLogger
import com.alibaba.fastjson.JSON
import com.baichuan.nb_trade.AlibcTrade
import com.baichuan.nb_trade.auth.TopAuth
import com.baichuan.nb_trade.callback.AlibcTradeInitCallback
import com.baichuan.nb_trade.callback.AuthCallback
import com.baichuan.nb_trade.core.AlibcTradeBiz
import com.baichuan.nb_trade.core.AlibcTradeSDK

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

/** LuwaTaobaokePlugin */
class LuwaTaobaokePlugin: FlutterPlugin, MethodCallHandler {
  /// The MethodChannel that will the communication between Flutter and native Android
  ///
  /// This local reference serves to register the plugin with the Flutter Engine and unregister it
  /// when the Flutter Engine is detached from the Activity
  private lateinit var channel : MethodChannel
  private lateinit var context : Context;
  /**
   * Companion members act as statics, so the activity and these helpers are shared by every plugin
   * instance.
   */
  companion object {
    /**
     * Must be assigned before regAlibc, auth or openByUrl reads it; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var activity: Activity;
    /**
     * Starts SDK setup asynchronously with the application and an empty options map; success or
     * failure is only logged, and the debug switches below run before the callback arrives.
     */
    fun regAlibc(){
      val map = HashMap<String, Any>()
      AlibcTradeSDK.asyncInit(activity.application, map, object : AlibcTradeInitCallback {
        override fun onSuccess() {
          AlibcLogger.e("luwa", "SDK初始化成功");
        }

        override fun onFailure(code: Int, msg: String?) {
          AlibcLogger.e("luwa", "SDK初始化失败： code = $code, msg = $msg");
        }
      })
      AlibcTradeCommon.turnOffDebug()
      // 关闭sdk debug log
      AlibcTradeBiz.turnOffDebug()
    }



    /**
     * Both outcomes reply through success: the SDK's data string on success, or the numeric
     * failure code, so Dart never receives an error here.
     */
    fun logout(result_ent: Result){
      AlibcLogin.getInstance().logout(object : AlibcLoginCallback {
        override fun onSuccess(data: String, msg: String) {
          AlibcLogger.e("luwa", "淘客授权退出成功")
          result_ent.success(data);
        }

        override fun onFailure(code: Int, msg: String) {
          AlibcLogger.e("luwa", "淘客授权退出失败")
          result_ent.success(code);
        }
      })
    }

    /**
     * Shows the auth dialog with the launcher icon and a fixed app name; success answers with a
     * JSON object of accessToken and expireTime, and onError passes the SDK's code and message on
     * as a channel error.
     */
    fun auth(appkey: String, result_ent: Result){
      TopAuth.showAuthDialog(activity, R.mipmap.ic_launcher_round, "示例应用", appkey, object : AuthCallback {
        override fun onSuccess(accessToken: String, expireTime: String) {
          AlibcLogger.e("luwa", "淘客auth expireTime=$expireTime");
          result_ent.success(JSON.toJSON(mapOf("accessToken" to accessToken,"expireTime" to expireTime)));
        }

        override fun onError(code: String, msg: String) {
          AlibcLogger.e("luwa", "授权信息onError： code = $code, msg = $msg")
          result_ent.error(code, msg, null);
        }
      })
    }

    /**
     * Answers at once, with no callback, using the SDK's current login flag as converted by
     * fastjson.
     */
    fun is_login(result_ent: Result){
      result_ent.success(JSON.toJSON( AlibcLogin.getInstance().isLogin))
    }

    /**
     * On success it replies with the SDK's stored userInfo, not the callback's result or userId,
     * which are only logged; every failure gets the same fixed error code and message.
     */
    fun login(result_ent: Result){
      var instance = AlibcLogin.getInstance()
      Log.d("luwataobaoke_session", "淘宝login")
      instance.showLogin(object: AlibcLoginCallback {
        override fun onSuccess(result: String?, userId: String?) {
          //登录成功回调
          AlibcLogger.e("luwa", "淘宝登录成功")
          Log.d("luwataobaoke", result.toString());
          Log.d("luwataobaoke", userId.toString());
          result_ent.success(JSON.toJSON(instance.userInfo));
        }

        override fun onFailure(code: Int, msg: String?) {
          //登录失败回调
          AlibcLogger.e("luwa", "淘宝登录失败")
          result_ent.error("登录失败", "用户没成功", null);
        }
      })
    }
    /**
     * Asks for the page to open natively in the Taobao client, with backUrl as the return address
     * and an empty tracking map.
     */
    fun openByUrl(url:String,result_ent: Result){
      val alibcShowParams = AlibcShowParams()

      alibcShowParams.openType = OpenType.Native
      alibcShowParams.clientType = "taobao"
      alibcShowParams.backUrl = "alisdk://"

      val alibcTaokeParams = AlibcTaokeParams(
              "YOUR_TAOKE_PID", "YOUR_TAOKE_PID", "")
      val trackParam = HashMap<String, String>()
      AlibcTrade.openByUrl(activity, url, alibcShowParams,
        alibcTaokeParams,trackParam,object: AlibcTradeCallback {
          override fun onSuccess(code: Int) {
            AlibcLogger.i("luwataoke", "request success")
            result_ent.success("success");
          }

          override fun onFailure(code: Int, msg: String) {
            AlibcLogger.e("luwataoke", "code=$code, msg=$msg")
            // Code -1 answers "fail"; any other failure reaches Dart as an error with its code.
            if (code==-1){
              result_ent.success("fail");
            } else {
              result_ent.error(code.toString(), msg, null);
            }
          }
        })
    }
    fun openItemDetail(itemId:String,result_ent: Result){
      openByUrl("https://item.taobao.com/item.htm?id=$itemId", result_ent)
    }

    fun openShopPage(shopId:String,result_ent: Result){
      openByUrl("https://shop$shopId.taobao.com", result_ent)
    }

  }


  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {

    // The channel name must match the one the Dart side uses, or no calls arrive.
    channel = MethodChannel(flutterPluginBinding.binaryMessenger, "luwa_taobaoke")
    channel.setMethodCallHandler(this)
    context  = flutterPluginBinding.applicationContext;
  }

  /**
   * Checks the branches in order, and the first literal that contains the incoming method name
   * wins; names that match nothing get notImplemented.
   */
  override fun onMethodCall(call: MethodCall, result: Result) {
    val method = call.method;
    if("sdkInit".contains(method)){
      // regAlibc returns before SDK setup finishes, so this null reply only means that setup has
      // started.
      regAlibc();
      result.success(null);
    }else if ("getPlatformVersion".contains(method)) {
      result.success("Android ${Build.VERSION.RELEASE}")
    }else if ("openItemDetail".contains(method)) {
      // Reads the "id" argument; openItemDetail and openShopPage then reply through the SDK
      // callback in openByUrl.
      val id = call.argument<String>("id");
      if(id !=null){
        openItemDetail(id,result);
      }
    } else if ("openShopPage".contains(method)) {
      val id = call.argument<String>("id");
      if(id !=null){
        openShopPage(id,result);
      }
    } else if ("openByUrl".contains(method)) {
      val url = call.argument<String>("url");
      if(url !=null){
        openByUrl(url,result);
      }
    } else if ("login".contains(method)) {
      login(result);
    } else if ("is_login".contains(method)) {
      is_login(result);
    } else if ("auth".contains(method)) {
      val appkey = call.argument<String>("appkey");
      auth(appkey!!,result);
    } else if ("logout".contains(method)) {
      logout(result);
    }  else {
      result.notImplemented()
    }
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    // Removing the handler stops further channel calls from reaching this instance.
    channel.setMethodCallHandler(null)
  }
}
