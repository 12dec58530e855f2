/*
 * Gson model of a units reply: a "products" list whose entries carry a unit_id and a unit_title,
 * each left null when its key is absent.
 */
package com.syvarix.microbiology.model.chapter

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Chapter {
    @field:SerializedName("products")
    @field:Expose
    var products: List<Product>? = null

    class Product {
        @field:SerializedName("unit_id")
        @field:Expose
        var unitId: String? = null

        @field:SerializedName("unit_title")
        @field:Expose
        var unitTitle: String? = null
    }
}
