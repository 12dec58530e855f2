/*
 * Fetches the topics of the unit whose id is placed in data, and exposes that LiveData plus the
 * repository's loading flag.
 */
package com.syvarix.microbiology.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.syvarix.microbiology.model.chapter.unit.Topic
import com.syvarix.microbiology.repositories.TopicRepository

class TopicViewModel : ViewModel() {

    private var mutableLiveData: MutableLiveData<Topic>? = null
    private var repository: TopicRepository? = null

    val data = MutableLiveData<String>()

    fun init() {
        if (mutableLiveData != null) return
        repository = TopicRepository().getInstance()
        // If data is still empty, init stops here with mutableLiveData null, so a later init after
        // setting data still starts the request.
        mutableLiveData = repository?.getTopics(data.value ?: return)
    }

    val topicRepository: LiveData<Topic>?
        get() = mutableLiveData

    /**
     * Throws if read before init has assigned repository.
     */
    val isLoading: LiveData<Boolean>
        get() = repository!!.isLoading

}
