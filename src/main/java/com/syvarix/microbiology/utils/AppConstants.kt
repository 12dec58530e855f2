package com.syvarix.microbiology.utils

class AppConstants {
    /**
     * API_URL is computed once from BASE_URL and SUB_URL; changing either later leaves it
     * unchanged.
     */
    companion object {
        //Base Url
        var BASE_URL = "https://notes-api.example/"
        //Sub Url
        var SUB_URL = "notes/individual/"
        //Api Url
        var API_URL = BASE_URL + SUB_URL
        //App ID
        var APP_ID = "93"
    }
}
