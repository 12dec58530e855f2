/*
 * Retrofit declaration of three GET calls, each putting its argument in place of {id} and
 * returning a Call that still has to be executed or enqueued.
 */
package com.syvarix.microbiology.api

import com.syvarix.microbiology.model.chapter.Chapter
import com.syvarix.microbiology.model.chapter.detail.Detail
import com.syvarix.microbiology.model.chapter.unit.Topic

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

interface ApiClient {
    @GET("units/{id}")
    fun getChapters(@Path("id") subId: String): Call<Chapter>

    @GET("topics/{id}")
    fun getTopics(@Path("id") unitId: String): Call<Topic>

    @GET("detail/{id}")
    fun getDetail(@Path("id") topicId: String): Call<Detail>
}
