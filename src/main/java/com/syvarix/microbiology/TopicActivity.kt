/*
 * Shows the topics of one unit in a two-column shimmer grid, opening a detail screen when a topic
 * is tapped. onCreate reads the unit id and title from the launching intent, passes the id to
 * TopicViewModel and observes its results, which are appended to topicArrayList and shown by
 * TopicAdapter. The search box filters that same list by title, and the overflow menu offers
 * email, share and privacy-policy actions. Taps made while online also drive a counter that loads
 * and shows an interstitial ad.
 */
package com.syvarix.microbiology

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.view.MenuItemCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import com.cooltechworks.views.shimmer.ShimmerRecyclerView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.syvarix.microbiology.adapters.TopicAdapter
import com.syvarix.microbiology.model.chapter.unit.Product
import com.syvarix.microbiology.utils.CustomToast
import com.syvarix.microbiology.utils.InternetConnection
import com.syvarix.microbiology.viewmodel.TopicViewModel

class TopicActivity : AppCompatActivity(), SearchView.OnQueryTextListener {


    private lateinit var mInterstitialAd: InterstitialAd
    /**
     * Counts online topic taps, cycling between 1 and 5 once the first ad has been shown.
     */
    var count = 0


    var topicViewModel: TopicViewModel? = null

    /**
     * Full, unfiltered list of loaded topics; search filtering always starts from it.
     */
    var topicArrayList = ArrayList<Product>()
    var recyclerView: ShimmerRecyclerView? = null

    var topicAdapter: TopicAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)


        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX")




        // Both extras may be null if the launching intent omits them.
        val topic_name = intent.getStringExtra("title")

        val unit_id = intent.getStringExtra("unit_id")

        val actionBar = supportActionBar
        actionBar?.title = topic_name

        recyclerView = findViewById(R.id.shimmer_recycler_view)
        recyclerView?.showShimmerAdapter()

        topicViewModel = ViewModelProvider(this@TopicActivity).get(TopicViewModel::class.java)
        // The unit id is written to the view model before init() is called, in that order.
        topicViewModel?.data?.value = unit_id

        topicViewModel?.init()


        topicViewModel?.topicRepository?.observe(this@TopicActivity, {


            // A null result or null products list is ignored, leaving the grid unchanged.
            val products = it?.products ?: return@observe

            // Results are appended rather than replacing the list, so every emission adds its
            // products to what is already there.
            topicArrayList.addAll(products)

            topicAdapter?.notifyDataSetChanged()

        })

        // The shimmer placeholder is hidden whichever value isLoading emits.
        topicViewModel?.isLoading!!.observe(this@TopicActivity,
            { aBoolean ->
                if (aBoolean!!) {
                    recyclerView?.hideShimmerAdapter()

                } else {


                    recyclerView?.hideShimmerAdapter()

                }
            })

        setupRecyclerView()


    }


    private fun setupRecyclerView() {

        // The adapter is created only once; later calls just refresh it.
        if (topicAdapter == null) {
            topicAdapter = TopicAdapter(this, topicArrayList)

            // The span count of 2 gives a two-column grid.
            val gridManager = GridLayoutManager(this, 2)


            recyclerView?.layoutManager = gridManager
            recyclerView?.adapter = topicAdapter
            recyclerView?.itemAnimator = DefaultItemAnimator()
            recyclerView?.setNestedScrollingEnabled(true)
            recyclerView?.showShimmerAdapter()





            // The click is handled only when a connection is available; otherwise a toast is shown
            // and nothing else happens, including the ad counter.
            topicAdapter?.setOnItemClick { topic: Product ->

                if (InternetConnection.checkConnection(this@TopicActivity)) {
                    val intentListView = Intent(this@TopicActivity, DetailActivity::class.java)


                    intentListView.putExtra("topic_id", topic.topicId)

                    intentListView.putExtra("title", topic.topicTitle)

                    startActivity(intentListView)

                    // Logs the topic id only when it is not null.
                    topic.topicId?.let { Log.d("TAG", it) }

                    // Preload an interstitial on one tap and show it on the next
                    if (count == 4) {
                        mInterstitialAd.loadAd(AdRequest.Builder().build())
                    } else if (count == 5) {
                        showAd()
                        count = 0
                    }
                    // Trace from 0: taps 1 to 4 raise it to 4, tap 5 loads an ad and makes it 5,
                    // tap 6 shows the ad and resets it, then increments to 1. After that, a load
                    // happens every fifth tap and a show on the tap after it.
                    count++



                } else {
                    CustomToast.showToast(
                        this@TopicActivity,
                        "Please check your Internet connection",
                        R.drawable.network_check
                    )


                }

            }


        } else {
            topicAdapter!!.notifyDataSetChanged()
        }
    }

    // Inflate a menu to be displayed in the toolbar
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu, menu)


        val myActionMenuItem = menu.findItem(R.id.action_search)

        // The speaker action in the shared menu is hidden on this screen.
        val speacker = menu.findItem(R.id.action_speacker)
        speacker.isVisible = false


        val searchView = MenuItemCompat.getActionView(myActionMenuItem) as SearchView

        searchView.setOnQueryTextListener(this)
        return true
    }

    /**
     * Returning false leaves submit handling to the SearchView's default behaviour; filtering
     * happens as text changes.
     */
    override fun onQueryTextSubmit(query: String?): Boolean {
        return false
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        // Each keystroke re-filters the full list.
        filter(newText!!)
        return true
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_search -> true
            R.id.email -> run {
                sendEmail()
                true
            }
            // Any exception from building or starting the chooser is swallowed, and the item still
            // counts as handled.
            R.id.share -> try {

                val sharingIntent = Intent(Intent.ACTION_SEND)
                sharingIntent.type = "text/plain"
                val shareBody = "\nLet me recommend you this application\n\n"
                val shareSub = resources.getString(R.string.app_name)
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub)
                sharingIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    shareBody + "https://play.google.com/store/apps/details?id=" + BuildConfig.APPLICATION_ID + "\n\n"
                )
                startActivity(Intent.createChooser(sharingIntent, "choose one"))


                true
            } catch (e: Exception) {

                true
            }
            R.id.privacy -> {
                val openURL = Intent(Intent.ACTION_VIEW)
                openURL.data = Uri.parse("http://apps-site.example/Privacy-policy.html")
                startActivity(openURL)
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Keeps the topics whose title contains the text, ignoring case. For example, "Cell" matches
     * "cell wall". Empty text matches every title, so clearing the search restores the full list.
     * The result goes to the adapter, and topicArrayList itself is never changed.
     */
    fun filter(text: String) {
        val filterdList = ArrayList<Product>()
        for (d in topicArrayList) {
            if (d.topicTitle!!.toLowerCase().contains(text.toLowerCase())) {
                filterdList.add(d)
            }
        }
        topicAdapter?.updateList(filterdList)
    }


    private fun sendEmail() {
        val intent = Intent(Intent.ACTION_SENDTO)
        intent.data = Uri.parse("mailto:contact@mail.example")
        intent.putExtra(Intent.EXTRA_SUBJECT, "Your Query...")
        intent.putExtra(Intent.EXTRA_TEXT, "My email's body")
        // If no app can handle the chooser, a short toast is shown instead.
        try {
            startActivity(Intent.createChooser(intent, "Send email using..."))
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this, "No email clients installed.", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Shows the interstitial only if a previous loadAd call has finished loading; otherwise it
     * only logs. The counter resets either way.
     */
    fun showAd() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show()
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.")
        }
    }
}
