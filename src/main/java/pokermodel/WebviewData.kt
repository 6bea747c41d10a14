package pokermodel

/** A page journey (add cash, KYC, ...) that the poker game asks the app to open, on its channel. */
data class WebviewData(val journey: String, val channelId: Int)
