// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore, not served here): collection and document
// references into the local store of FirebaseFirestore, the document snapshot, and the snapshot listener types.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class CollectionReference internal constructor(val firestore: FirebaseFirestore, val path: String) {
    val id: String get() = path.substringAfterLast('/')

    fun document(documentPath: String): DocumentReference {
        require(documentPath.isNotEmpty() && documentPath.count { it == '/' } % 2 == 0) {
            "Invalid document reference: $path/$documentPath must have an even number of segments"
        }
        return DocumentReference(firestore, "$path/$documentPath")
    }
}

class DocumentReference internal constructor(val firestore: FirebaseFirestore, val path: String) {
    val id: String get() = path.substringAfterLast('/')

    /** Replaces the document with the fields of [data] (a map of field names to values). */
    fun set(data: Any): Task<Void> {
        // Firestore also takes plain objects; here anything but a map throws.
        require(data is Map<*, *>) { "Only maps of field values are stored by this document store" }
        @Suppress("UNCHECKED_CAST")
        firestore.write(path, stored(data) as Map<String, Any?>)
        return Tasks.forResult(null)
    }

    fun get(): Task<DocumentSnapshot> = Tasks.forResult(firestore.read(path))

    /** Hears the current document at once and then every change to it, on the main thread. */
    fun addSnapshotListener(listener: EventListener<DocumentSnapshot>): ListenerRegistration =
        firestore.listen(path, listener)
}

/** Values as Firestore keeps them: whole numbers as Long, other numbers as Double, maps keyed by strings. */
private fun stored(value: Any?): Any? = when (value) {
    is Int, is Short, is Byte -> (value as Number).toLong()
    is Float -> value.toDouble()
    is Map<*, *> -> value.entries.associateTo(LinkedHashMap()) { (k, v) -> k.toString() to stored(v) }
    is Collection<*> -> value.map { stored(it) }
    is Array<*> -> value.map { stored(it) }
    else -> value
}

class DocumentSnapshot internal constructor(val reference: DocumentReference, private val fields: Map<String, Any?>?) {
    val id: String get() = reference.id

    fun exists(): Boolean = fields != null

    val data: Map<String, Any?>? get() = fields?.let { LinkedHashMap(it) }

    /**
     * Here "a.b" is one key; Firestore reads it as field b of map a.
     */
    fun get(field: String): Any? = fields?.get(field)

    fun getString(field: String): String? = get(field) as String?

    fun getLong(field: String): Long? = (get(field) as Number?)?.toLong()

    fun getBoolean(field: String): Boolean? = get(field) as Boolean?
}

fun interface EventListener<T> {
    fun onEvent(value: T?, error: FirebaseFirestoreException?)
}

fun interface ListenerRegistration {
    fun remove()
}

class FirebaseFirestoreException(message: String) : Exception(message)
