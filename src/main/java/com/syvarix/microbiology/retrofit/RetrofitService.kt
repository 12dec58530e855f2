/*
 * Builds one Retrofit client when the object is first used, from AppConstants.API_URL with Gson,
 * and creates API proxies from it.
 */
package com.syvarix.microbiology.retrofit

import com.syvarix.microbiology.utils.AppConstants

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitService {
    //BaseUrl
    private val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(AppConstants.API_URL)
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    //Create Service
    fun <S> createService(serviceClass: Class<S>): S {
        return retrofit.create(serviceClass)
    }
}
