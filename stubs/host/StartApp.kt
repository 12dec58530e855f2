// Host side of the README's start command (not a test): under Robolectric it starts the stand-in notes
// server on the data file -Dnotes names (the sample by default), opens the app with the intent the
// package manager gives a launcher, and prints the launcher screen's title and the units it lists.
package stubs

import android.app.Activity
import android.view.ViewGroup
import android.widget.ListView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        NotesServer.start(System.getProperty("notes", "stubs/notes-sample.json"))
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val screen = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(screen, launch).setup().get()
        val list = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ListView
        idleUntil { (list.adapter?.count ?: 0) > 0 }
        println(activity.title)
        for (i in 0 until list.count) println("  " + list.getItemAtPosition(i))
    }
}
