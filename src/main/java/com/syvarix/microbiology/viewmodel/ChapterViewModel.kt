/*
 * Starts one chapter fetch per ViewModel for the app id in AppConstants, then exposes its LiveData
 * and the repository's loading flag.
 */
package com.syvarix.microbiology.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.syvarix.microbiology.model.chapter.Chapter
import com.syvarix.microbiology.repositories.ChapterRepository
import com.syvarix.microbiology.utils.AppConstants

class ChapterViewModel : ViewModel() {

    private var mutableLiveData: MutableLiveData<Chapter>? = null
    private var repository: ChapterRepository? = null

    fun init() {
        // Later calls keep the first request instead of fetching again.
        if (mutableLiveData != null) return
        repository = ChapterRepository().getInstance()
        mutableLiveData = repository?.getChapters(AppConstants.APP_ID)
    }

    val chapterRepository: LiveData<Chapter>?
        get() = mutableLiveData

    /**
     * Throws if read before init has run, since repository is null.
     */
    val isLoading: LiveData<Boolean>
        get() = repository!!.isLoading
}
