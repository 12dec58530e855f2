/*
 * Gson model of a topics reply, holding the Product entries found under "products".
 */
package com.syvarix.microbiology.model.chapter.unit

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Topic {
    @field:SerializedName("products")
    @field:Expose
    var products: List<Product>? = null
}
