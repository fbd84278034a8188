/*
 * The outcome of one contact pick: the imported record's id, or the reason nothing was imported.
 * Network errors carry the server's message and code.
 */
package com.obnerex.community.contacts

sealed class ContactPickedResult {
    data class Imported(val id: String) : ContactPickedResult()

    sealed class NotImported : ContactPickedResult() {
        object InvalidContactSelection : NotImported()
        object IsOffline : NotImported()
        object NoLastName : NotImported()
        object DuplicateContact : NotImported()
        data class NetworkError(val message: String, val errorCode: String) : NotImported()
    }
}
