/*
 * Launcher screen that lists the units from ChapterViewModel's chapterRepository as plain titles.
 * Once data has arrived, a tap on a row checks connectivity and either opens TopicActivity for
 * that unit or shows the offline toast.
 */
package com.syvarix.microbiology

import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.syvarix.microbiology.utils.CustomToast
import com.syvarix.microbiology.utils.InternetConnection
import com.syvarix.microbiology.viewmodel.ChapterViewModel

class MainActivity : AppCompatActivity() {

    var chapterViewModel: ChapterViewModel? = null
    /**
     * MainActivityTest reads this field directly and waits on its adapter.
     */
    var listView: ListView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The list is built in code and is the whole content view, with no layout file behind it.
        listView = ListView(this)
        setContentView(listView)

        chapterViewModel = ViewModelProvider(this@MainActivity).get(ChapterViewModel::class.java)
        chapterViewModel?.init()

        chapterViewModel?.chapterRepository?.observe(this@MainActivity, {
            // A null emission, or one without products, leaves the previous adapter and listener
            // in place.
            val units = it?.products ?: return@observe
            listView?.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, units.map { unit -> unit.unitTitle })
            // Each emission replaces the adapter and the listener together, so a tapped position
            // indexes the same units list the titles were taken from.
            listView?.setOnItemClickListener { _, _, position, _ ->
                if (InternetConnection.checkConnection(this@MainActivity)) {
                    val intent = Intent(this@MainActivity, TopicActivity::class.java)
                    intent.putExtra("unit_id", units[position].unitId)
                    intent.putExtra("title", units[position].unitTitle)
                    startActivity(intent)
                } else {
                    CustomToast.showToast(
                        this@MainActivity,
                        "Please check your Internet connection",
                        R.drawable.network_check
                    )
                }
            }
        })
    }
}
