// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore, not served here): a local document store
// kept in memory for the life of the process, with no server behind it. Documents live at "collection/document";
// set replaces a document, get reads it, and snapshot listeners hear every change on the main thread.
package com.google.firebase.firestore

import android.os.Handler
import android.os.Looper

class FirebaseFirestore private constructor() {
    private val documents = HashMap<String, Map<String, Any?>>()
    private val listeners = HashMap<String, MutableList<EventListener<DocumentSnapshot>>>()
    private val mainHandler = Handler(Looper.getMainLooper())

    fun collection(collectionPath: String): CollectionReference {
        // A path with an empty segment, such as "a//b", passes here; Firestore rejects any path
        // containing "//".
        require(collectionPath.isNotEmpty() && collectionPath.count { it == '/' } % 2 == 0) {
            "Invalid collection reference: $collectionPath must have an odd number of segments"
        }
        return CollectionReference(this, collectionPath)
    }

    internal fun read(path: String): DocumentSnapshot =
        synchronized(this) { DocumentSnapshot(DocumentReference(this, path), documents[path]) }

    internal fun write(path: String, data: Map<String, Any?>) {
        val snapshot: DocumentSnapshot
        val toNotify: List<EventListener<DocumentSnapshot>>
        synchronized(this) {
            documents[path] = data
            snapshot = DocumentSnapshot(DocumentReference(this, path), documents[path])
            toNotify = listeners[path]?.toList().orEmpty()
        }
        toNotify.forEach { listener -> mainHandler.post { listener.onEvent(snapshot, null) } }
    }

    internal fun listen(path: String, listener: EventListener<DocumentSnapshot>): ListenerRegistration {
        synchronized(this) { listeners.getOrPut(path) { mutableListOf() }.add(listener) }
        val first = read(path)
        mainHandler.post { listener.onEvent(first, null) }
        return ListenerRegistration { synchronized(this) { listeners[path]?.remove(listener) } }
    }

    companion object {
        private val single by lazy { FirebaseFirestore() }

        @JvmStatic
        fun getInstance(): FirebaseFirestore = single
    }
}
