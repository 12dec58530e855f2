/*
 * Fetches chapter data for a subject id through Retrofit and returns LiveData that fills in once
 * the asynchronous call ends. Each getChapters call builds a fresh API proxy and a fresh LiveData.
 * isLoading is shared by every call on the same instance: it ends true after a successful response
 * and false after an error status or network failure.
 */
package com.syvarix.microbiology.repositories

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.syvarix.microbiology.api.ApiClient
import com.syvarix.microbiology.model.chapter.Chapter
import com.syvarix.microbiology.retrofit.RetrofitService

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ChapterRepository {
    private var chapterRepository: ChapterRepository? = null
    private val _isLoading = MutableLiveData<Boolean>()
    private var apiClient: ApiClient? = null

    val isLoading: LiveData<Boolean>
        get() = _isLoading

    /**
     * The cache is a field of this object, so calling this on a new ChapterRepository() returns a
     * second, newly made object.
     */
    fun getInstance(): ChapterRepository {
        if (chapterRepository == null) chapterRepository = ChapterRepository()
        return chapterRepository as ChapterRepository
    }

    fun getChapters(subId: String): MutableLiveData<Chapter> {
        apiClient = RetrofitService.createService(ApiClient::class.java)
        val chapters = MutableLiveData<Chapter>()
        val call: Call<Chapter>? = apiClient?.getChapters(subId)

        call?.enqueue(object : Callback<Chapter> {
            override fun onResponse(call: Call<Chapter>, response: Response<Chapter>) {
                if (response.isSuccessful) {
                    // A successful response with an empty body still stores null here.
                    chapters.value = response.body()
                    _isLoading.value = true
                } else {
                    chapters.value = null
                    _isLoading.value = false
                }
            }

            override fun onFailure(call: Call<Chapter>, t: Throwable) {
                chapters.value = null
                _isLoading.value = false
            }
        })
        return chapters
    }
}
