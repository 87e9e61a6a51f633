package com.almedor.luwa_jd_lianmeng

import android.os.Build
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

@RunWith(RobolectricTestRunner::class)
class LuwaJdLianmengPluginTest {
  private lateinit var messenger: BinaryMessenger

  @Before
  fun attachPlugins() {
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
