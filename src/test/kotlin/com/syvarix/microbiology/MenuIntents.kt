/*
 * Drives an activity's options menu through share, privacy and email, reading each started intent
 * back from Robolectric in start order. It then makes unresolved intents fail so the no-client
 * toast can be checked.
 */
package com.syvarix.microbiology

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.menu.MenuBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Jobs 9 to 11, the same on both screens: share, privacy policy, email (and the toast with no email client). */
fun assertMenuIntents(activity: AppCompatActivity, privacy: String, mailto: String) {
    val menu = MenuBuilder(activity)
    activity.onCreateOptionsMenu(menu)
    val shadow = shadowOf(activity)
    activity.onOptionsItemSelected(menu.findItem(R.id.share))
    // Share and email go through a chooser, so the intent to inspect is the one carried in
    // EXTRA_INTENT.
    val share = shadow.nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
    assertEquals(Intent.ACTION_SEND, share.action)
    assertEquals("text/plain", share.type)
    assertEquals("Microbiology", share.getStringExtra(Intent.EXTRA_SUBJECT))
    assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("details?id=com.syvarix.microbiology"))
    activity.onOptionsItemSelected(menu.findItem(R.id.privacy))
    // The privacy item starts its view intent directly, without a chooser.
    val browse = shadow.nextStartedActivity
    assertEquals(Intent.ACTION_VIEW, browse.action)
    assertEquals(privacy, browse.dataString)
    activity.onOptionsItemSelected(menu.findItem(R.id.email))
    val email = shadow.nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
    assertEquals(Intent.ACTION_SENDTO, email.action)
    assertEquals(mailto, email.dataString)
    // From here on, startActivity throws ActivityNotFoundException when nothing resolves the
    // intent, so the second email press must end in the toast.
    shadowOf(activity.application).checkActivities(true)
    activity.onOptionsItemSelected(menu.findItem(R.id.email))
    assertEquals("No email clients installed.", ShadowToast.getTextOfLatestToast())
}
