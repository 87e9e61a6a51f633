/*
 * Exposes a third-party SDK to Flutter over the "luwa_pdd" method channel: once attached, the
 * plugin routes "sdkInit" to the shared companion initializer and "openUrl" to the SDK's open
 * call. The static context must be assigned before "sdkInit" arrives.
 */
package com.example.luwa_pdd

import android.content.Context
import android.os.Build
import android.os.Handler
import android.util.Log

import com.xunmeng.duoduojinbao.JinbaoUtil

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

class LuwaPddPlugin : FlutterPlugin, MethodCallHandler {
    private lateinit var channel: MethodChannel

    companion object {
        /**
         * Set to true as soon as init starts, before the SDK reports success or failure.
         */
        var inited: Boolean = false
        /**
         * Reading this before it is assigned throws UninitializedPropertyAccessException.
         */
        lateinit var context: Context
        fun sdkInit() {
            Log.e("luwaPdd", "拼多多初始化")
            inited = true

            JinbaoUtil.init(context, object : JinbaoUtil.IOnInitCallback {
                override fun onInitEnd(success: Boolean) {
                    Log.e("luwaPdd", "拼多多初始化结果\$(p0)" + success)
                    // The no-argument Handler binds to the looper of the thread running onInitEnd,
                    // so that thread needs a Looper.
                    Handler().post(Runnable {
                        if (success) {
                            Log.i("luwaPdd", "拼多多初始化成功")
                        } else {
                            Log.i("luwaPdd", "拼多多初始化失败")
                        }
                    })
                }
            })
        }
    }

    fun openUrl(url: String, scheme: String) {
        JinbaoUtil.openPdd(url, scheme);
    }


    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "luwa_pdd")
        channel.setMethodCallHandler(this)
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        if (call.method == "sdkInit") {
            sdkInit()
            // Replies at once, before onInitEnd fires, so Dart learns nothing of the outcome.
            result.success(null)
        } else if (call.method == "openUrl") {
            val url = call.argument<String>("url")
            val schemeId = call.argument<String>("scheme")
            Log.e("luwaPdd", "拼多多openUrl"+url+schemeId)
            // If either argument is missing, the SDK call is skipped and the reply still reports
            // success with the OS release, e.g. "Android 13".
            if (url != null && schemeId != null) {
                openUrl(url,schemeId)
            }

            result.success("Android ${android.os.Build.VERSION.RELEASE}")
            return
        } else {
            result.notImplemented()
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // After this, the detached engine no longer dispatches calls here.
        channel.setMethodCallHandler(null)
    }

}
