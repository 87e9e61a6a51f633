/*
 * Checks the luwa_taobaoke channel through PluginHost. Pages are opened through AlibcTrade, the
 * trade SDK is initialised, and a user signs in, is authorised and signs out through AlibcLogin
 * and TopAuth. Replies are compared as the strings that call builds, and each open is checked by
 * the intent left on the application shadow. AlibcLogin keeps one static instance and
 * AlibcTradeSDK keeps its flag in a static field, so state carries from one test to the next
 * unless the setup resets it.
 */
package com.almedor.luwa_taobaoke

import android.os.Build
import com.alibaba.alibclogin.AlibcLogin
import com.alibaba.fastjson.JSON
import com.baichuan.nb_trade.core.AlibcTradeSDK
import example.PluginHost.Companion.attach
import example.PluginHost.Companion.call
import io.flutter.plugin.common.BinaryMessenger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class LuwaTaobaokePluginTest {
  private lateinit var messenger: BinaryMessenger

  /** The stand-ins outlive a test: each starts signed out, with no Taobao account and no SDK init. */
  @Before
  fun attachPlugins() {
    messenger = attach("com.taobao.taobao")
    // initialized is private and static and has no setter, so reflection clears it. Without this,
    // an earlier sdkInit would let openByUrlBeforeSdkInitAnswersTheError get past the first check
    // in AlibcTrade.openByUrl.
    AlibcTradeSDK::class.java.getDeclaredField("initialized").apply { isAccessible = true }.setBoolean(null, false)
    AlibcLogin.getInstance().setAccount(null)
    // The account is cleared first, so this logout only drops a user left signed in by an earlier
    // test. When no user is signed in it answers 1002, and that reply is ignored.
    call(messenger, "luwa_taobaoke logout")
  }

  private fun signIn() {
    // setAccount alone leaves isLogin false. The login call makes showLogin copy the account into
    // the signed-in user.
    AlibcLogin.getInstance().setAccount(AlibcLogin.UserInfo("2200001", "luwa"))
    call(messenger, "luwa_taobaoke login")
  }

  @Test
  fun sdkInitInitialisesTheTradeSdk() {
    assertEquals("success: null", call(messenger, "luwa_taobaoke sdkInit"))
    // The sdkInit reply is null, so success is checked through the log written under the tag luwa.
    assertTrue(ShadowLog.getLogsForTag("luwa").any { it.msg == "SDK初始化成功" })
  }

  @Test
  fun getPlatformVersionAnswersTheRelease() {
    assertEquals("success: Android ${Build.VERSION.RELEASE}", call(messenger, "luwa_taobaoke getPlatformVersion"))
  }

  @Test
  fun openByUrlOpensTheTaobaoApp() {
    call(messenger, "luwa_taobaoke sdkInit")
    assertEquals("success: success", call(messenger, "luwa_taobaoke openByUrl url=https://s.click.taobao.com/t?e=1"))
    val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    assertEquals("https://s.click.taobao.com/t?e=1", intent.dataString)
    assertEquals("com.taobao.taobao", intent.`package`)
  }

  @Test
  fun openByUrlWithoutTaobaoAnswersFail() {
    shadowOf(RuntimeEnvironment.getApplication().packageManager).removePackage("com.taobao.taobao")
    call(messenger, "luwa_taobaoke sdkInit")
    // AlibcTrade.openByUrl fails with -1 when a Native open for the taobao client finds no Taobao
    // app. The expected reply is the success value "fail" rather than an error, and no intent is
    // started.
    assertEquals("success: fail", call(messenger, "luwa_taobaoke openByUrl url=https://s.click.taobao.com/t?e=1"))
    assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
  }

  @Test
  fun openByUrlBeforeSdkInitAnswersTheError() {
    // The SDK check is the first step in openByUrl, and its -2 code and message are expected to
    // come back as the error, with null details.
    assertEquals("error: -2 | AlibcTradeSDK is not initialised | null", call(messenger, "luwa_taobaoke openByUrl url=https://s.click.taobao.com/t?e=1"))
  }

  @Test
  fun openItemDetailOpensTheItemPage() {
    call(messenger, "luwa_taobaoke sdkInit")
    assertEquals("success: success", call(messenger, "luwa_taobaoke openItemDetail id=600123"))
    assertEquals("https://item.taobao.com/item.htm?id=600123", shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.dataString)
  }

  @Test
  fun openShopPageOpensTheShopPage() {
    call(messenger, "luwa_taobaoke sdkInit")
    assertEquals("success: success", call(messenger, "luwa_taobaoke openShopPage id=57301"))
    assertEquals("https://shop57301.taobao.com", shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.dataString)
  }

  @Test
  fun loginAnswersTheUserInfo() {
    AlibcLogin.getInstance().setAccount(AlibcLogin.UserInfo("2200001", "luwa"))
    // The expected JSON lists nick before userId, and both values come from the account set just
    // above.
    assertEquals("success: {\"nick\":\"luwa\",\"userId\":\"2200001\"}", call(messenger, "luwa_taobaoke login"))
  }

  @Test
  fun isLoginTellsWhetherAUserIsSignedIn() {
    assertEquals("success: false", call(messenger, "luwa_taobaoke is_login"))
    signIn()
    assertEquals("success: true", call(messenger, "luwa_taobaoke is_login"))
  }

  @Test
  fun authAnswersATokenForTheSignedInUser() {
    signIn()
    // TopAuth answers a random 32-character token and an expiry of now plus 30 days as a decimal
    // string. The prefix is stripped so the rest parses as JSON.
    val token = JSON.parseObject(call(messenger, "luwa_taobaoke auth appkey=12345678").removePrefix("success: "))
    assertTrue(token.getString("accessToken").isNotEmpty())
    assertTrue(token.getLong("expireTime") > System.currentTimeMillis())
  }

  @Test
  fun logoutSignsTheUserOut() {
    signIn()
    // AlibcLogin.logout passes the signed-out user id as its data argument, and the reply is
    // expected to carry it.
    assertEquals("success: 2200001", call(messenger, "luwa_taobaoke logout"))
    assertEquals("success: false", call(messenger, "luwa_taobaoke is_login"))
  }

  @Test
  fun signInFailuresAreAnswered() {
    // With no account, showLogin fails with 1001. The reply is expected to carry a fixed code and
    // message, not the SDK's values.
    assertEquals("error: 登录失败 | 用户没成功 | null", call(messenger, "luwa_taobaoke login"))
    assertEquals("success: 1002", call(messenger, "luwa_taobaoke logout"))
    // TopAuth refuses with 1003 while no user is signed in, even though an app key is given.
    assertEquals("error: 1003 | not signed in to Taobao | null", call(messenger, "luwa_taobaoke auth appkey=12345678"))
  }

  @Test
  fun unknownAndIncompleteCallsGetTheEngineReplies() {
    assertEquals("notImplemented", call(messenger, "luwa_taobaoke openCart"))
    // Without appkey the call is expected to fail inside the handler with a RuntimeException that
    // has no message. BinaryMessenger.send turns that into code "error" with null message and
    // details.
    assertEquals("error: error | null | null", call(messenger, "luwa_taobaoke auth"))
  }
}
