/*
 * Fetches one topic's detail, keyed by the id placed in data, and exposes its LiveData and the
 * repository's loading flag.
 */
package com.syvarix.microbiology.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.syvarix.microbiology.model.chapter.detail.Detail
import com.syvarix.microbiology.repositories.DetailRepository

class DetailViewModel : ViewModel() {

    private var mutableLiveData: MutableLiveData<Detail>? = null
    private var repository: DetailRepository? = null

    val data = MutableLiveData<String>()

    fun init() {
        if (mutableLiveData != null) return
        repository = DetailRepository().getInstance()
        // With no id in data, init returns here leaving mutableLiveData null, so calling init
        // again after setting data starts the fetch.
        mutableLiveData = repository?.getDetail(data.value ?: return)
    }

    val detailRepository: LiveData<Detail>?
        get() = mutableLiveData

    /**
     * Throws if read before init has set repository.
     */
    val isLoading: LiveData<Boolean>
        get() = repository!!.isLoading
}
