/*
 * Robolectric tests of TopicActivity against NotesServer's sample topics. They cover the
 * placeholder list before data, the two-column topic list, an unknown unit, case-insensitive
 * search, taps that open DetailActivity and count towards the interstitial, the offline toast and
 * the shared menu intents. The helpers build the screen with unit_id and title extras and lay the
 * list out so its rows can be read and clicked.
 */
package com.syvarix.microbiology

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.widget.TextView
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.gms.ads.InterstitialAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import stubs.NotesServer
import stubs.idleUntil

@RunWith(RobolectricTestRunner::class)
class TopicActivityTest {
    @Before
    fun setUp() = NotesServer.start()

    /**
     * Stops after create(), so a test can look at the list before start and resume.
     */
    private fun create(unit: String = "1"): ActivityController<TopicActivity> {
        val intent = Intent(RuntimeEnvironment.getApplication(), TopicActivity::class.java)
            .putExtra("unit_id", unit).putExtra("title", "Bacteria")
        return Robolectric.buildActivity(TopicActivity::class.java, intent).create()
    }

    /**
     * Runs the same lifecycle steps as setup(), spelled out one by one.
     */
    private fun open(unit: String = "1") = create(unit).start().postCreate(null).resume().visible().get()

    private fun titles(activity: TopicActivity): List<String> {
        val list = activity.recyclerView!!
        // RecyclerView creates view holders only during layout, so the list is measured and laid
        // out first. A position outside the 1080 by 1920 area gets no holder, and the !! then
        // fails.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        return (0 until list.adapter!!.itemCount).map {
            (list.findViewHolderForAdapterPosition(it)!!.itemView as TextView).text.toString()
        }
    }

    private fun tap(activity: TopicActivity, position: Int) {
        titles(activity)
        activity.recyclerView!!.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    @Test
    fun listsTheUnitsTopicsInTwoColumnsAfterTheShimmer() {
        val screen = create()
        val activity = screen.get()
        val list = activity.recyclerView!!
        // Right after create, the list shows some other adapter with placeholder rows, not
        // topicAdapter.
        assertNotSame(activity.topicAdapter, list.adapter)
        screen.start().resume()
        idleUntil { list.adapter === activity.topicAdapter && list.adapter!!.itemCount > 0 }
        assertEquals("Bacteria", activity.supportActionBar!!.title)
        assertEquals(2, (list.layoutManager as GridLayoutManager).spanCount)
        assertEquals(listOf("Gram Staining", "Bacterial Growth", "Spore Formation"), titles(activity))
        // Unit 9 yields no topics, yet the list still switches to topicAdapter, backed by an empty
        // topic list.
        val unknown = open("9")
        idleUntil { unknown.recyclerView!!.adapter === unknown.topicAdapter }
        assertSame(unknown.topicAdapter, unknown.recyclerView!!.adapter)
        assertEquals(0, unknown.topicArrayList.size)
    }

    @Test
    fun searchFiltersByTitleIgnoringCaseAndClearingShowsAll() {
        val activity = open()
        idleUntil { activity.topicArrayList.isNotEmpty() }
        val menu = MenuBuilder(activity)
        activity.onCreateOptionsMenu(menu)
        // The speaker item exists in this menu but is hidden on this screen.
        assertFalse(menu.findItem(R.id.action_speacker).isVisible)
        val search = menu.findItem(R.id.action_search).actionView as SearchView
        // Filtering is a case-insensitive substring match on titles: "BACTERIAL" keeps only
        // "Bacterial Growth" of the three.
        search.setQuery("BACTERIAL", false)
        assertEquals(listOf("Bacterial Growth"), titles(activity))
        search.setQuery("", false)
        assertEquals(3, titles(activity).size)
        // A submitted query filters the same way as a typed one.
        search.setQuery("spore", true)
        assertEquals(listOf("Spore Formation"), titles(activity))
    }

    @Test
    fun tapOnlineOpensThePageAndTheSixthTapShowsTheLoadedAd() {
        val activity = open()
        idleUntil { activity.topicArrayList.isNotEmpty() }
        // The ad field is private, so it is read through reflection.
        val ad = TopicActivity::class.java.getDeclaredField("mInterstitialAd")
            .apply { isAccessible = true }.get(activity) as InterstitialAd
        tap(activity, 0)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(DetailActivity::class.java.name, started.component!!.className)
        assertEquals("11", started.getStringExtra("topic_id"))
        assertEquals("Gram Staining", started.getStringExtra("title"))
        // Counting taps: the first tap above plus these three make four, and no ad is loaded yet.
        // The fifth tap is expected to load one, and the sixth to show it, which clears isLoaded
        // again.
        repeat(3) { tap(activity, 1) }
        assertFalse(ad.isLoaded())
        tap(activity, 1)
        assertTrue(ad.isLoaded())
        tap(activity, 1)
        assertFalse(ad.isLoaded())
    }

    @Test
    fun tapOfflineShowsTheToastAndStartsNothing() {
        val activity = open()
        idleUntil { activity.topicArrayList.isNotEmpty() }
        val manager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(manager).setActiveNetworkInfo(null)
        tap(activity, 0)
        assertNull(shadowOf(activity).nextStartedActivity)
        val toast = ShadowToast.getLatestToast().view as TextView
        assertEquals("Please check your Internet connection", toast.text)
        // Index 0 of compoundDrawables is the left slot, where CustomToast puts the icon.
        assertEquals(R.drawable.network_check, shadowOf(toast.compoundDrawables[0]).createdFromResId)
    }

    /**
     * Runs the shared menu check with this screen's own privacy and mailto addresses.
     */
    @Test
    fun menuSharesOpensPrivacyAndEmails() =
        assertMenuIntents(open(), "http://apps-site.example/Privacy-policy.html", "mailto:contact@mail.example")
}
