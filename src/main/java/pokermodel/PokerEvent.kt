package pokermodel

/** An event of the poker session, by name, with its data if it has any. */
data class PokerEvent(val name: String, val data: Any?)
