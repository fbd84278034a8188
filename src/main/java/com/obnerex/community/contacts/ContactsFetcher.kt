package com.obnerex.community.contacts

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.ContactsContract
import android.webkit.JavascriptInterface
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import com.obnerex.community.R
import com.obnerex.community.activity.CommunitiesWebviewActivity
import com.obnerex.community.sdk.User
import java.util.UUID
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Added to the community web view as "contacts": the page asks for a contact import, the user picks
 * a device contact, and ContactsFetcherManager creates it as a record for the signed-in user.
 */
class ContactsFetcher @Inject constructor() {
    /** The activity whose web view this is added to. */
    lateinit var activity: CommunitiesWebviewActivity

    // Called on the web view's JavaScript bridge thread.
    @JavascriptInterface
    fun importContact() {
        activity.launch {
            val user = activity.userManager.user as? User.LoggedIn ?: return@launch show(activity.getString(R.string.contactImportError))
            if (activity.checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED &&
                !awaitResult(ActivityResultContracts.RequestPermission(), Manifest.permission.READ_CONTACTS)
            ) return@launch show(activity.getString(R.string.permissionNotGranted))
            val picked = awaitResult(ActivityResultContracts.StartActivityForResult(), Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI))
            show(when (val result = ContactsFetcherManager(activity, user).onContactPicked(picked.data)) {
                is ContactPickedResult.Imported -> activity.getString(R.string.contactImportOk)
                ContactPickedResult.NotImported.IsOffline -> activity.getString(R.string.contacts_offline)
                ContactPickedResult.NotImported.NoLastName -> activity.getString(R.string.lastNameRequired)
                ContactPickedResult.NotImported.DuplicateContact -> activity.getString(R.string.duplicatesDetected)
                is ContactPickedResult.NotImported.NetworkError -> "${activity.getString(R.string.contactImportError)}: ${result.message}"
                ContactPickedResult.NotImported.InvalidContactSelection -> activity.getString(R.string.contacts_error)
            })
        }
    }

    private fun show(message: String) {
        AlertDialog.Builder(activity).setMessage(message).setPositiveButton(R.string.contacts_ok, null).show()
    }

    // Registered for this one request (the page may ask at any time, after the activity has started).
    private suspend fun <I, O> awaitResult(contract: ActivityResultContract<I, O>, input: I): O = suspendCancellableCoroutine { result ->
        lateinit var launcher: ActivityResultLauncher<I>
        launcher = activity.activityResultRegistry.register("contacts-${UUID.randomUUID()}", contract) {
            launcher.unregister()
            result.resume(it)
        }
        launcher.launch(input)
    }
}
