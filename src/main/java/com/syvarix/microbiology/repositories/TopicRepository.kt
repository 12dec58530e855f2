/*
 * Requests the topics of one unit id through Retrofit and hands back LiveData that gets its value
 * when the queued call completes. Every getTopics call builds its own proxy and LiveData. The
 * isLoading flag belongs to the instance and is shared across calls: true after a successful
 * response, false after an error status or a failure.
 */
package com.syvarix.microbiology.repositories

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.syvarix.microbiology.api.ApiClient
import com.syvarix.microbiology.model.chapter.unit.Topic
import com.syvarix.microbiology.retrofit.RetrofitService

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TopicRepository {

    private var topicRepository: TopicRepository? = null
    private val _isLoading = MutableLiveData<Boolean>()
    private var apiClient: ApiClient? = null

    val isLoading: LiveData<Boolean>
        get() = _isLoading

    /**
     * Because the cache is a per-object field, a new TopicRepository() has nothing cached and
     * returns yet another instance.
     */
    fun getInstance(): TopicRepository {
        if (topicRepository == null) topicRepository = TopicRepository()
        return topicRepository as TopicRepository
    }

    fun getTopics(unitId: String): MutableLiveData<Topic> {
        apiClient = RetrofitService.createService(ApiClient::class.java)
        val topics = MutableLiveData<Topic>()
        val call: Call<Topic>? = apiClient?.getTopics(unitId)

        call?.enqueue(object : Callback<Topic> {
            override fun onResponse(call: Call<Topic>, response: Response<Topic>) {
                if (response.isSuccessful) {
                    // A successful reply with no body sets topics to null.
                    topics.value = response.body()
                    _isLoading.value = true
                } else {
                    topics.value = null
                    _isLoading.value = false
                }
            }

            override fun onFailure(call: Call<Topic>, t: Throwable) {
                topics.value = null
                _isLoading.value = false
            }
        })

        return topics
    }
}
