package example

import android.app.Activity
import android.content.pm.PackageInfo
import android.os.Looper
import com.almedor.luwa_jd_lianmeng.LuwaJdLianmengPlugin
import com.almedor.luwa_taobaoke.LuwaTaobaokePlugin
import com.example.luwa_pdd.LuwaPddPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The example: does the embedding app's part for the three plugins on a Robolectric device, then
 * delivers each call of -Dcalls ("channel method key=value ...", separated by ";") and prints its
 * reply, the activities it started and the toasts it showed. -Dinstalled lists the apps on the phone.
 */
@RunWith(RobolectricTestRunner::class)
class PluginHost {
  @Test
  fun run() {
    val messenger = attach(System.getProperty("installed", ""))
    val app = shadowOf(RuntimeEnvironment.getApplication())
    // Blank entries are dropped, so an empty -Dcalls or a trailing ";" delivers no call.
    for (line in System.getProperty("calls", "").split(";").filter { it.isNotBlank() }) {
      // The count is taken before the call, so a toast is printed only when this call showed one.
      // Otherwise the latest toast from an earlier call would be printed again.
      val toasts = ShadowToast.shownToastCount()
      println(line.trim() + " -> " + call(messenger, line))
      // nextStartedActivity gives null once the queue is empty, which ends the sequence. Draining
      // it here keeps one call's activities from being printed under the next call.
      generateSequence { app.nextStartedActivity }.forEach { println("  started: ${it.data} in ${it.`package`}") }
      if (ShadowToast.shownToastCount() > toasts) println("  toast: " + ShadowToast.getTextOfLatestToast())
    }
  }

  companion object {
    /** The app's activity and the engine's binding, with the three plugins attached to it. */
    fun attach(installed: String): BinaryMessenger {
      val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
      LuwaTaobaokePlugin.activity = activity
      LuwaPddPlugin.context = activity
      for (name in installed.split(",").filter { it.isNotBlank() }) {
        // Only a bare PackageInfo is installed under each name. That is enough for getPackageInfo
        // lookups, and tests remove these packages again through the application's package
        // manager.
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = name })
      }
      val messenger = BinaryMessenger()
      val binding = FlutterPlugin.FlutterPluginBinding(activity.applicationContext, messenger)
      listOf(LuwaJdLianmengPlugin(), LuwaTaobaokePlugin(), LuwaPddPlugin()).forEach { it.onAttachedToEngine(binding) }
      return messenger
    }

    /** Delivers "channel method key=value ..." and returns the reply once the main looper is idle. */
    fun call(messenger: BinaryMessenger, line: String): String {
      // Word 0 is the channel, word 1 the method and the rest key=value pairs. A line of fewer
      // than two words throws at words[1].
      val words = line.trim().split(Regex("\\s+"))
      val arguments = words.drop(2).associate { it.substringBefore('=') to it.substringAfter('=') }
      // This stays "no reply" when the result is never called before the looper goes idle.
      var reply = "no reply"
      messenger.send(words[0], MethodCall(words[1], arguments), object : MethodChannel.Result {
        override fun success(result: Any?) { reply = "success: $result" }
        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
          reply = "error: $errorCode | $errorMessage | $errorDetails"
        }
        override fun notImplemented() { reply = "notImplemented" }
      })
      // Running the main looper's posted work lets replies posted to the main thread reach the
      // result before it is read.
      shadowOf(Looper.getMainLooper()).idle()
      return reply
    }
  }
}
