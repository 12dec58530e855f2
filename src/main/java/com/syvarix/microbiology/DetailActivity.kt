/*
 * Shows one topic's HTML description in a WebView, with a read-aloud toggle, in-page search and
 * menu actions for sharing, the privacy policy and email. onCreate reads the title and topic id
 * from the launching intent and passes the id to DetailViewModel. It then observes the view
 * model's detail LiveData. The first product's description is rendered as HTML and also flattened
 * to plain text in content, which the speaker action reads aloud. The voice flag lets the same
 * menu item start and stop speech, and the TextToSpeech engine is shut down in onDestroy.
 */
package com.syvarix.microbiology

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.view.MenuItemCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.syvarix.microbiology.model.chapter.detail.Detail
import com.syvarix.microbiology.viewmodel.DetailViewModel
import java.util.Locale
import org.jsoup.Jsoup

class DetailActivity : AppCompatActivity(), SearchView.OnQueryTextListener {
    var detailViewModel: DetailViewModel? = null
    var webView: WebView? = null
    var progressBar: ProgressBar? = null
    /**
     * Starts as a single space and is replaced only when a detail with a non-null description
     * arrives, so speaking earlier reads just this placeholder.
     */
    var content = " "
    var t1: TextToSpeech? = null
    /**
     * Set to true when the speaker item starts speech and back to false when the speaker item or
     * back press stops it.
     */
    var voice = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail)

        val title = intent.getStringExtra("title")
        val topicID = intent.getStringExtra("topic_id")


        webView = findViewById(R.id.webView)
        progressBar = findViewById(R.id.progressBar)
        progressBar?.visibility = View.VISIBLE



        // The engine initialises asynchronously, so the US locale is applied inside the callback,
        // and only when the status is not ERROR.
        t1 = TextToSpeech(applicationContext, TextToSpeech.OnInitListener { status ->
            if (status != TextToSpeech.ERROR) {
                t1!!.language = Locale.US
            }
        })
        supportActionBar?.title = title
        detailViewModel = ViewModelProvider(this).get(DetailViewModel::class.java)
        // The topic id is written into the view model before init() is called, so it is already
        // present when init runs.
        detailViewModel?.data?.value=topicID
        detailViewModel?.init()
        detailViewModel?.detailRepository?.observe(this, object : Observer<Detail> {
            override fun onChanged(post: Detail?) {
                // Only the first product's description is used; a null detail, products list or
                // description leaves both the WebView and content unchanged.
                val data = post?.products?.get(0)?.description
                if (data != null) Log.i("Detail", data)
                webView?.settings?.setSupportZoom(true)

                webView?.settings?.builtInZoomControls = true;
                webView?.getSettings()?.setDisplayZoomControls(true);
                if (data != null) webView?.loadDataWithBaseURL(null, data, "text/html", "utf-8", null)
                // Markup is stripped for speech, so for example "<p>Cell <b>wall</b></p>" becomes
                // "Cell wall".
                if (data != null) content = html2text(data)
                Log.d("content", content)
            }
        })
        detailViewModel?.isLoading!!.observe(this, object : Observer<Boolean?> {
            override fun onChanged(aBoolean: Boolean?) {
                if (aBoolean!!) {
                    progressBar?.visibility = View.GONE
                } else {
                    progressBar?.visibility = View.VISIBLE
                }
            }
        })


    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu, menu)
        val search = menu.findItem(R.id.action_search)
        // The search item's action view is a SearchView whose text changes are sent to this
        // activity's onQueryTextChange.
        val searchView = MenuItemCompat.getActionView(search) as SearchView
        searchView.setOnQueryTextListener(this@DetailActivity)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        return when (id) {


            R.id.action_search -> true

            R.id.action_speacker -> {
            if (!voice) {
                // QUEUE_FLUSH drops any queued speech before reading content, and a second tap
                // goes to the stop branch.
                t1!!.speak(content, TextToSpeech.QUEUE_FLUSH, null)
                voice = true
            } else {
                t1!!.stop()
                voice = false
            }
            true
        }

            R.id.share -> {
                try {
                    val sendIntent = Intent(Intent.ACTION_SEND)
                    sendIntent.type = "text/plain"
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.app_name))
                    // The shared text builds a store link from this build's application id.
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "\nLet me recommend you this application\n\n" + "https://play.google.com/store/apps/details?id=" + BuildConfig.APPLICATION_ID + "\n\n")
                    startActivity(Intent.createChooser(sendIntent, "choose one"))
                } catch (e: Exception) {
                }
                true
            }
            R.id.privacy -> {
                val browse = Intent(Intent.ACTION_VIEW, Uri.parse("http://policies.example/Privacy-policy.html"))
                startActivity(browse)
                true
            }
            R.id.email -> {
                sendEmail()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun sendEmail() {
        // ACTION_SENDTO with a mailto URI offers only apps that handle that scheme, and a toast is
        // shown if none is found.
        val emailIntent = Intent(Intent.ACTION_SENDTO)
        emailIntent.data = Uri.parse("mailto:support@mail.example")
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Your Query...")
        emailIntent.putExtra(Intent.EXTRA_TEXT, "My email's body")
        try {
            startActivity(Intent.createChooser(emailIntent, "Send email using..."))
        } catch (ex: ActivityNotFoundException) {
            Toast.makeText(this@DetailActivity, "No email clients installed.", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        // Returning false leaves submit handling to the SearchView's default behaviour.
        return false
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        // Highlights every match of the current query in the loaded page on each keystroke.
        webView!!.findAll(newText)
        return true
    }

    fun html2text(html: String?): String {
        // Jsoup parses the HTML and text() returns the combined text of the document with tags
        // removed.
        return Jsoup.parse(html).text()
    }

    override fun onDestroy() {
        // Releases the speech engine's resources when the activity is destroyed.
        t1?.shutdown()
        super.onDestroy()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Stops any ongoing speech when the user leaves with the back button.
        if(voice){
            t1?.stop()

    voice =false
   }

}}
