/*
 * Robolectric tests of DetailActivity against NotesServer's sample data. They cover a topic page
 * loaded into the WebView with its plain text kept, empty and failing replies, in-page search, the
 * speech toggle and engine shutdown, and the shared menu intents. Each test restarts NotesServer,
 * builds the screen with topic_id and title extras, and runs the main looper until loading ends.
 */
package com.syvarix.microbiology

import android.content.Intent
import android.view.View
import android.webkit.WebView
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.SearchView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWebView
import stubs.NotesServer
import stubs.idleUntil

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DetailActivityTest.FindShadow::class])
class DetailActivityTest {
    @Implements(WebView::class)
    class FindShadow : ShadowWebView() {
        var found: String? = null

        @Implementation
        fun findAll(text: String): Int {
            found = text
            return 0
        }
    }

    @Before
    fun setUp() = NotesServer.start()

    private fun start(topic: String = "11"): ActivityController<DetailActivity> {
        val intent = Intent(RuntimeEnvironment.getApplication(), DetailActivity::class.java)
            .putExtra("topic_id", topic).putExtra("title", "Gram Staining")
        return Robolectric.buildActivity(DetailActivity::class.java, intent).setup()
    }

    private fun open(): DetailActivity {
        val activity = start().get()
        // A hidden progress bar is taken as the sign that the detail reply has been handled.
        idleUntil { activity.progressBar!!.visibility == View.GONE }
        return activity
    }

    /**
     * Inflates the options menu into a bare MenuBuilder so its items and action views exist
     * without a toolbar.
     */
    private fun menu(activity: DetailActivity) = MenuBuilder(activity).also { activity.onCreateOptionsMenu(it) }

    @Test
    fun showsThePageHtmlAndKeepsItsPlainText() {
        val activity = open()
        assertEquals(View.GONE, activity.progressBar!!.visibility)
        assertEquals("Gram Staining", activity.supportActionBar!!.title)
        assertEquals(
            "<h2>Gram Staining</h2><p>Gram-positive cells stay <b>purple</b>.</p>",
            shadowOf(activity.webView).lastLoadDataWithBaseURL.data
        )
        // The HTML above loses its tags, and the heading and paragraph text end up separated by
        // one space.
        assertEquals("Gram Staining Gram-positive cells stay purple.", activity.content)
    }

    @Test
    fun pageWithoutTextShowsNothingAndAnErrorStatusReportsFailure() {
        // Topic 22 answers with a page that has no text.
        val blank = start("22").get()
        idleUntil { blank.progressBar!!.visibility == View.GONE }
        assertNull(shadowOf(blank.webView).lastLoadDataWithBaseURL)
        assertEquals(" ", blank.content)
        // Topic 99 makes NotesServer reply with an error status, so the wait is on isLoading being
        // set rather than on the progress bar.
        val missing = start("99").get()
        idleUntil { missing.detailViewModel!!.isLoading.value != null }
        assertEquals(false, missing.detailViewModel!!.isLoading.value)
        assertNull(missing.detailViewModel!!.detailRepository!!.value)
    }

    @Test
    fun typingFindsInThePage() {
        val activity = open()
        val search = menu(activity).findItem(R.id.action_search).actionView as SearchView
        // A query change without submitting is already enough to reach findAll.
        search.setQuery("purple", false)
        assertEquals("purple", Shadow.extract<FindShadow>(activity.webView).found)
        search.setQuery("purple", true)
    }

    @Test
    fun speakerSpeaksThenStopsAndBackStops() {
        val activity = open()
        val speaker = menu(activity).findItem(R.id.action_speacker)
        assertTrue(speaker.isVisible)
        val tts = shadowOf(activity.t1)
        // The speaker item toggles: the first press speaks content, the second stops it, and the
        // third speaks again so that the back press has something to stop.
        activity.onOptionsItemSelected(speaker)
        assertEquals(activity.content, tts.lastSpokenText)
        assertFalse(tts.isStopped)
        activity.onOptionsItemSelected(speaker)
        assertTrue(tts.isStopped)
        activity.onOptionsItemSelected(speaker)
        activity.onBackPressed()
        assertFalse(activity.voice)
        assertTrue(tts.isStopped)
    }

    @Test
    fun closingThePageShutsTheSpeechEngineDown() {
        val screen = start()
        val tts = shadowOf(screen.get().t1)
        // Destroying the screen without ever speaking must still shut the speech engine down.
        screen.destroy()
        assertTrue(tts.isShutdown)
    }

    @Test
    fun menuSharesOpensPrivacyAndEmails() =
        assertMenuIntents(open(), "http://policies.example/Privacy-policy.html", "mailto:support@mail.example")
}
