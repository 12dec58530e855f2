/*
 * Holds one item's fields as nullable strings, each bound by @SerializedName to a snake_case JSON
 * key so Gson fills it; counts and flags stay text, and any missing key leaves null.
 */
package com.syvarix.microbiology.model.chapter.unit

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Product {
    @field:SerializedName("fav_flag")
    @field:Expose
    var favFlag: String? = null

    @field:SerializedName("like_flag")
    @field:Expose
    var likeFlag: String? = null

    @field:SerializedName("likes")
    @field:Expose
    var likes: String? = null

    @field:SerializedName("topic_id")
    @field:Expose
    var topicId: String? = null

    @field:SerializedName("topic_title")
    @field:Expose
    var topicTitle: String? = null

    @field:SerializedName("view_count")
    @field:Expose
    var viewCount: String? = null

}
