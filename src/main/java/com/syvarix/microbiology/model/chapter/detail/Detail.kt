/*
 * Gson model of a detail reply: a "products" list whose entries each hold one description string,
 * null when absent.
 */
package com.syvarix.microbiology.model.chapter.detail

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Detail {
    @field:SerializedName("products")
    @field:Expose
    var products: List<Product>? = null

    class Product {
        @field:SerializedName("description")
        @field:Expose
        var description: String? = null
    }
}
