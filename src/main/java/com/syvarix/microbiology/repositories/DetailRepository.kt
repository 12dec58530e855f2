/*
 * Loads the detail for one topic id through Retrofit and returns LiveData that is empty until the
 * enqueued call finishes. getDetail makes a new proxy and a new LiveData per call. All calls on
 * one instance share isLoading, which is set true after a successful response and false after an
 * error status or a failed request.
 */
package com.syvarix.microbiology.repositories

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.syvarix.microbiology.api.ApiClient
import com.syvarix.microbiology.model.chapter.detail.Detail
import com.syvarix.microbiology.retrofit.RetrofitService

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DetailRepository {

    private var detailRepository: DetailRepository? = null
    private val _isLoading = MutableLiveData<Boolean>()
    private var apiClient: ApiClient? = null

    val isLoading: LiveData<Boolean>
        get() = _isLoading

    /**
     * The cached copy lives in this object's own field, so a freshly made DetailRepository always
     * creates and returns another one.
     */
    fun getInstance(): DetailRepository {
        if (detailRepository == null) detailRepository = DetailRepository()
        return detailRepository as DetailRepository
    }

    fun getDetail(topicId: String): MutableLiveData<Detail> {
        apiClient = RetrofitService.createService(ApiClient::class.java)
        val detail = MutableLiveData<Detail>()
        val call: Call<Detail>? = apiClient?.getDetail(topicId)

        call?.enqueue(object : Callback<Detail> {
            override fun onResponse(call: Call<Detail>, response: Response<Detail>) {
                if (response.isSuccessful) {
                    // body() can be null even on success, which clears the detail.
                    detail.value = response.body()
                    _isLoading.value = true
                } else {
                    detail.value = null
                    _isLoading.value = false
                }
            }

            override fun onFailure(call: Call<Detail>, t: Throwable) {
                detail.value = null
                _isLoading.value = false
            }
        })
        return detail
    }
}
