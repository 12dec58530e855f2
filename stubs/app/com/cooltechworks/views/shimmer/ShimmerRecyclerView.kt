// Stand-in for the shimmer library's ShimmerRecyclerView (no registry here serves it): a RecyclerView
// that shows grey placeholder rows while showShimmerAdapter() is in force and puts the adapter it was
// given back on hideShimmerAdapter().
package com.cooltechworks.views.shimmer

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class ShimmerRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {
    private var actualAdapter: Adapter<*>? = null
    private var shimmering = false
    /**
     * Placeholder rows are plain grey boxes without the library's shimmer animation.
     */
    private val shimmerAdapter = object : Adapter<ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : ViewHolder(View(parent.context).apply {
                minimumHeight = 120
                background = InsetDrawable(ColorDrawable(0xFFE0E0E0.toInt()), 16)
            }) {}
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {}
        override fun getItemCount() = 6
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        actualAdapter = adapter
        if (!shimmering) super.setAdapter(adapter)
    }

    fun showShimmerAdapter() {
        shimmering = true
        super.setAdapter(shimmerAdapter)
    }

    fun hideShimmerAdapter() {
        shimmering = false
        super.setAdapter(actualAdapter)
    }
}
