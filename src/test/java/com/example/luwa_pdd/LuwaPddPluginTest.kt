/*
 * Checks the luwa_pdd channel through PluginHost. sdkInit hands a context to JinbaoUtil.init, and
 * openUrl passes url and scheme to JinbaoUtil.openPdd. Each test calls attach itself and runs
 * sdkInit before opening, because openPdd starts nothing until init has stored a context.
 */
package com.example.luwa_pdd

import android.os.Build
import example.PluginHost.Companion.attach
import example.PluginHost.Companion.call
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class LuwaPddPluginTest {
  @Test
  fun sdkInitInitialisesJinbaoWithTheCompanionContext() {
    // attach also sets LuwaPddPlugin.context to the activity, and that context is expected to
    // reach JinbaoUtil.init so the later open can start an activity.
    val messenger = attach("com.xunmeng.pinduoduo")
    assertEquals("success: null", call(messenger, "luwa_pdd sdkInit"))
    assertTrue(ShadowLog.getLogsForTag("luwaPdd").any { it.msg == "拼多多初始化成功" })
    call(messenger, "luwa_pdd openUrl url=https://mobile.yangkeduo.com/goods.html scheme=pinduoduo://goods")
    assertEquals("com.xunmeng.pinduoduo", shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.`package`)
  }

  @Test
  fun openUrlWithoutUrlOpensNothing() {
    val messenger = attach("com.xunmeng.pinduoduo")
    call(messenger, "luwa_pdd sdkInit")
    // Without a url the reply is still expected to be the platform version, and no activity
    // starts.
    assertEquals("success: Android ${Build.VERSION.RELEASE}", call(messenger, "luwa_pdd openUrl scheme=pinduoduo://goods"))
    assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
  }

  @Test
  fun openUrlOpensThePinduoduoApp() {
    val messenger = attach("com.xunmeng.pinduoduo")
    call(messenger, "luwa_pdd sdkInit")
    val reply = call(messenger, "luwa_pdd openUrl url=https://mobile.yangkeduo.com/goods.html scheme=pinduoduo://goods")
    assertEquals("success: Android ${Build.VERSION.RELEASE}", reply)
    val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    // The Pinduoduo package is installed, so openPdd uses the scheme as the data and sets the
    // package. Without the app it would open the url with no package set.
    assertEquals("pinduoduo://goods", intent.dataString)
    assertEquals("com.xunmeng.pinduoduo", intent.`package`)
  }
}
