package pokermodel

/**
 * A request to the poker server: the player's state (null when unknown), the request's type and
 * whether it comes with a switch to poker.
 */
data class PokerRequest(val state: String?, val requestType: Int, val switchToPoker: Boolean)
