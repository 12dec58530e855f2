// Stand-in for the ad SDK's InterstitialAd and AdRequest (ad service, not served here): no ads are
// fetched or drawn; an interstitial counts as loaded after loadAd() until it is shown.
package com.google.android.gms.ads

import android.content.Context

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

class InterstitialAd(context: Context) {
    private var loaded = false

    fun setAdUnitId(id: String) {}

    /**
     * Loaded at once, unlike the SDK's network load.
     */
    fun loadAd(request: AdRequest) {
        loaded = true
    }

    fun isLoaded() = loaded

    fun show() {
        loaded = false
    }
}
