// Stand-in for the live event bus library's dispatcher (eventbus.live.core.dispatch.EventDispatcher), which is not
// served here: named channels, each a LiveData of Event. post sets the channel's value (on the main thread, else
// posted to it); observe subscribes for as long as the owner's lifecycle is active, and a new observer receives the
// channel's last event, whose handled flag says whether it was acted on already.
package eventbus.live.core.dispatch

import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import eventbus.live.core.Event

object EventDispatcher {
    private val channels = HashMap<String, MutableLiveData<Event>>()

    private fun channel(name: String): MutableLiveData<Event> =
        synchronized(channels) { channels.getOrPut(name) { MutableLiveData() } }

    @JvmStatic
    fun observe(name: String, owner: LifecycleOwner, observer: Observer<Event>) {
        channel(name).observe(owner, observer)
    }

    @JvmStatic
    fun post(name: String, event: Event) {
        if (Looper.myLooper() == Looper.getMainLooper()) channel(name).value = event
        else channel(name).postValue(event)
    }
}
