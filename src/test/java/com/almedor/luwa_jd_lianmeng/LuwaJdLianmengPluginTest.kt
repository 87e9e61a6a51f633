/*
 * Checks the luwa_jd_lianmeng channel end to end through PluginHost's attach and call. Each test
 * gets a fresh Robolectric device with the JD and JX app packages installed, sends one text call
 * line and compares the reply string that call builds, such as "success: x" or "error: code |
 * message | details". The open tests then read the intent the call started, or the toast shown
 * when an open fails.
 */
package com.almedor.luwa_jd_lianmeng

import android.net.ConnectivityManager
import android.os.Build
import com.jd.kepler.res.ApkResources
import example.PluginHost.Companion.attach
import example.PluginHost.Companion.call
import io.flutter.plugin.common.BinaryMessenger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LuwaJdLianmengPluginTest {
  private lateinit var messenger: BinaryMessenger

  @Before
  fun attachPlugins() {
    // Both apps are installed here so the open tests reach the branch that starts an activity;
    // openStatusesAreAnsweredAsErrors removes them to reach the missing-app branch.
    messenger = attach("com.jingdong.app.mall,com.jd.pingou")
  }

  @Test
  fun getPlatformVersionAnswersTheRelease() {
    assertEquals("success: Android ${Build.VERSION.RELEASE}", call(messenger, "luwa_jd_lianmeng getPlatformVersion"))
  }

  @Test
  fun initSdkWithKeyAndSecretSucceeds() {
    assertEquals("success: success", call(messenger, "luwa_jd_lianmeng initSdk appKey=key appSecret=secret"))
  }

  @Test
  fun initSdkWithoutSecretFails() {
    // With no appSecret key the argument map gives null, and KeplerApiManager.asyncInitSdk reports
    // failure for a null or empty secret, which the reply is expected to carry as code "fail".
    assertTrue(call(messenger, "luwa_jd_lianmeng initSdk appKey=key").startsWith("error: fail | "))
  }

  @Test
  fun openStatusesAreAnsweredAsErrors() {
    val packages = shadowOf(RuntimeEnvironment.getApplication().packageManager)
    // KeplerApiManager's open checks the host first, then the network, then the installed app, so
    // removing the packages only changes the outcome once the host is allowed and the network is
    // up.
    listOf("com.jingdong.app.mall", "com.jd.pingou").forEach { packages.removePackage(it) }
    assertTrue(call(messenger, "luwa_jd_lianmeng goToJdApp url=https://www.example.com/").startsWith("error: black_url | "))
    assertTrue(call(messenger, "luwa_jd_lianmeng goToJdApp url=https://item.jd.com/1.html").startsWith("error: no_jd_app | "))
    assertTrue(ShadowToast.getTextOfLatestToast().startsWith("您未安装京东app"))
    // m.jingxi.com passes only the JX domain list (jd.com and jingxi.com), and with com.jd.pingou
    // removed the open reports status 3.
    assertTrue(call(messenger, "luwa_jd_lianmeng goto_jx url=https://m.jingxi.com/item/view?sku=1").startsWith("error: no_jd_app | "))
    assertTrue(ShadowToast.getTextOfLatestToast().startsWith("您未安装京喜app"))
    val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
    // With no active network, item.jd.com still passes the host check but the open stops at status
    // -1100, ahead of the missing-app check. The whole reply is compared, including the empty
    // details.
    shadowOf(connectivity).setActiveNetworkInfo(null)
    assertEquals("error: net_error | 打开京东失败：网络错误 | ", call(messenger, "luwa_jd_lianmeng goToJdApp url=https://item.jd.com/1.html"))
    assertTrue(ShadowToast.getTextOfLatestToast().startsWith(ApkResources.getSingleton().getString("kepler_check_net")))
  }

  @Test
  fun goToJdAppOpensTheJdApp() {
    val url = "https://item.jd.com/100012043978.html"
    assertEquals("success: success", call(messenger, "luwa_jd_lianmeng goToJdApp url=$url"))
    val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    assertEquals("com.jingdong.app.mall", intent.`package`)
    assertEquals("openapp.jdmobile", intent.data!!.scheme)
    assertTrue(intent.data!!.getQueryParameter("params")!!.contains("item.jd.com"))
  }

  @Test
  fun gotoJxOpensTheJxApp() {
    assertEquals("success: success", call(messenger, "luwa_jd_lianmeng goto_jx url=https://m.jingxi.com/item/view?sku=1"))
    val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    assertEquals("com.jd.pingou", intent.`package`)
    assertEquals("openapp.jdpingou", intent.data!!.scheme)
  }
}
