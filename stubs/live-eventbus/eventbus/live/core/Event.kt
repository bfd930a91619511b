// Stand-in for the live event bus library (package eventbus.live.core), which is not served here: the event
// wrapper posted on its channels. It carries one content value and a handled flag, so that an event kept by a
// LiveData channel is acted on once even when an observer sees it again (re-subscription, configuration change).
package eventbus.live.core

class Event(private var hasBeenHandled: Boolean, private val content: Any?) {

    /** Runs [action] and marks the event handled, unless it was handled already. */
    fun ifNotHandled(action: () -> Unit) {
        if (hasBeenHandled) return
        hasBeenHandled = true
        action()
    }

    /** The content, whether the event was handled or not. */
    fun peekContent(): Any? = content
}
