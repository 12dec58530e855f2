/*
 * Robolectric test of the launcher screen against NotesServer's sample units. The package's launch
 * intent must name MainActivity and the list must show the unit titles. An online tap must open
 * TopicActivity with that unit's extras, and an offline tap must only show the toast.
 */
package com.syvarix.microbiology

import android.content.Context
import android.net.ConnectivityManager
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.NotesServer
import stubs.idleUntil

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Before
    fun setUp() = NotesServer.start()

    @Test
    fun launcherListsTheUnitsAndATapOpensTheUnitOrToastsOffline() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(MainActivity::class.java.name, launch.component!!.className)
        val activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        val list = activity.listView!!
        // Replies land on the main looper, so it is run until the adapter has rows.
        idleUntil { (list.adapter?.count ?: 0) > 0 }
        assertEquals("Microbiology", activity.supportActionBar!!.title)
        assertEquals(listOf("Bacteria", "Viruses"), (0 until list.count).map { list.getItemAtPosition(it) })

        // Position 1 picks the second unit; the null view and the id 0 are not used by the
        // listener.
        list.performItemClick(null, 1, 0)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(TopicActivity::class.java.name, started.component!!.className)
        assertEquals("2", started.getStringExtra("unit_id"))
        assertEquals("Viruses", started.getStringExtra("title"))

        val manager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network InternetConnection returns false. nextStartedActivity already
        // removed the earlier intent, so the null check below only sees starts made after this
        // point.
        shadowOf(manager).setActiveNetworkInfo(null)
        list.performItemClick(null, 0, 0)
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals("Please check your Internet connection", (ShadowToast.getLatestToast().view as TextView).text)
    }
}
