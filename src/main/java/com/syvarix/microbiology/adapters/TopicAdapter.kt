/*
 * Feeds a RecyclerView with one item_topic row per Product, showing its topicTitle. A tap on a row
 * hands that Product to the listener given through setOnItemClick, and updateList swaps in a new
 * list and rebinds every row.
 */
package com.syvarix.microbiology.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syvarix.microbiology.R
import com.syvarix.microbiology.model.chapter.unit.Product

class TopicAdapter(private val context: Context, private var topics: ArrayList<Product>) :
    RecyclerView.Adapter<TopicAdapter.ViewHolder>() {

    private var onItemClick: ((Product) -> Unit)? = null

    class ViewHolder(val title: TextView) : RecyclerView.ViewHolder(title)

    fun setOnItemClick(listener: (Product) -> Unit) {
        onItemClick = listener
    }

    fun updateList(list: ArrayList<Product>) {
        topics = list
        notifyDataSetChanged()
    }

    /**
     * The root of item_topic must be a TextView, or this cast throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_topic, parent, false) as TextView)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val topic = topics[position]
        holder.title.text = topic.topicTitle
        // The listener is looked up at click time, so one set after binding still applies; with
        // none set, taps do nothing.
        holder.itemView.setOnClickListener { onItemClick?.invoke(topic) }
    }

    override fun getItemCount(): Int = topics.size
}
