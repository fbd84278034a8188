/*
 * Tests contact import. An in-memory provider serves the contacts Data rows, a mock server plays
 * the REST API, and each test picks a contact id and checks the result or the dialog text,
 * together with what was posted. setUp seeds contact 1 with first and last name, email and phone,
 * and contact 2 with only a first name, then logs in a user against the server.
 */
package com.obnerex.community.contacts

import android.Manifest
import android.app.Activity
import android.content.*
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.*
import android.provider.ContactsContract.Data
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.fasterxml.jackson.module.kotlin.readValue
import com.obnerex.community.activity.CommunitiesWebviewActivity
import com.obnerex.community.awaitUntil
import com.obnerex.community.contacts.ContactPickedResult.NotImported.*
import com.obnerex.community.dagger.CommunityLibraryInjector
import com.obnerex.community.library.R
import com.obnerex.community.start
import com.obnerex.community.sdk.User
import com.salesforce.androidsdk.accounts.UserAccount
import com.salesforce.androidsdk.accounts.UserAccountManager
import java.net.URL
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.*
import org.junit.*
import org.junit.Assert.assertEquals
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowSettings

/** The device's contacts provider as far as the app reads it: Data rows, kept in memory. */
class DataRowsProvider : ContentProvider() {
    /**
     * An in-memory SQLite database with one table for the Data columns the tests insert: contact
     * id, MIME type and data1 to data3.
     */
    private val db = SQLiteDatabase.create(null).apply { execSQL("create table d(contact_id integer, mimetype, data1, data2, data3)") }
    override fun onCreate() = true
    /**
     * The URI is ignored: every query reads the single table with the caller's projection,
     * selection and sort order.
     */
    override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = db.query("d", p, s, a, null, null, o)
    /**
     * Returns the URI it was given, not a row URI.
     */
    override fun insert(u: Uri, v: ContentValues?) = u.also { db.insert("d", null, v) }
    override fun getType(u: Uri) = null
    /**
     * Update and delete change nothing and report 0 rows.
     */
    override fun update(u: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    override fun delete(u: Uri, s: String?, a: Array<String>?) = 0
}

@RunWith(RobolectricTestRunner::class)
class ContactsFetcherManagerTest {
    private val server = MockWebServer()
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Registered under the contacts authority, so the app's resolver queries reach this
        // provider.
        Robolectric.setupContentProvider(DataRowsProvider::class.java, ContactsContract.AUTHORITY)
        add(1, StructuredName.CONTENT_ITEM_TYPE, StructuredName.GIVEN_NAME to "Ada", StructuredName.FAMILY_NAME to "Lovelace")
        add(1, Email.CONTENT_ITEM_TYPE, Email.ADDRESS to "ada@example.com")
        add(1, Phone.CONTENT_ITEM_TYPE, Phone.NUMBER to "+1 555 0100")
        add(2, StructuredName.CONTENT_ITEM_TYPE, StructuredName.GIVEN_NAME to "Cher")
        // Token tok and the mock server's port; requests go to this instance URL.
        UserAccountManager.getInstance().currentUser = UserAccount("tok", "http://127.0.0.1:${server.port}", null)
    }

    @After
    fun tearDown() = server.shutdown()

    /**
     * Inserts one Data row for contact id with the given MIME type and column values.
     */
    private fun add(id: Int, type: String, vararg v: Pair<String, String>) {
        app.contentResolver.insert(Data.CONTENT_URI, ContentValues().apply {
            put(Data.CONTACT_ID, id); put(Data.MIMETYPE, type); v.forEach { put(it.first, it.second) }
        })
    }

    /**
     * Calls the manager directly, outside any activity, with the injected user; the cast fails
     * when no user is logged in.
     */
    private fun pick(data: Intent?) = runBlocking {
        val user = CommunityLibraryInjector.component.userManager.user as User.LoggedIn
        ContactsFetcherManager(app, user).onContactPicked(data)
    }

    /**
     * A picker result: a contact URI that ends with the id.
     */
    private fun picked(id: Long) = Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id))

    /**
     * Queues one response; queued responses are served in order.
     */
    private fun answer(code: Int, body: String) = server.enqueue(MockResponse().setResponseCode(code).setBody(body))

    @Test
    fun pageImportsPickedContacts() {
        add(3, StructuredName.CONTENT_ITEM_TYPE, StructuredName.GIVEN_NAME to "Grace", StructuredName.FAMILY_NAME to "Hopper")
        // Three create answers in order: two successes, then a duplicate rejection.
        val creates = ArrayDeque(listOf(MockResponse().setResponseCode(201).setBody("""{"id":"003A","success":true,"errors":[]}"""),
            MockResponse().setResponseCode(201).setBody("""{"id":"003B","success":true,"errors":[]}"""),
            MockResponse().setResponseCode(400).setBody("""[{"message":"Use one of these records?","errorCode":"DUPLICATES_DETECTED"}]""")))
        // Each POST takes the next create answer; every other request gets an empty JSON object.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = if (request.method == "POST") creates.removeFirst() else MockResponse().setBody("{}")
        }
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        runBlocking { CommunityLibraryInjector.component.playgroundManager.setCommunity(URL("https://c.example/s/"), URL("https://c.example/"), "C") }
        val a = start<CommunitiesWebviewActivity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        // The page's call, as the web view's bridge makes it; then the user picks contact [id].
        fun import(id: Long): String {
            ShadowAlertDialog.reset()
            (shadowOf(a.lazyCommunityWebView.get()).getJavascriptInterface("contacts") as ContactsFetcher).importContact()
            // Waits for the activity to launch the contact picker for a result.
            awaitUntil { shadowOf(a).peekNextStartedActivityForResult() != null }
            val picker = shadowOf(a).nextStartedActivityForResult.intent
            assertEquals(Intent.ACTION_PICK to ContactsContract.Contacts.CONTENT_URI, picker.action to picker.data)
            // Hands contact id back as the picker's result.
            shadowOf(a).receiveResult(picker, Activity.RESULT_OK, picked(id))
            // The outcome is shown in an alert dialog; the reset above makes this wait see only
            // this import's dialog.
            awaitUntil { ShadowAlertDialog.getLatestAlertDialog() != null }
            return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString()
        }
        // Trace: contacts 1 and 3 import; contact 2 has no last name and is rejected before any
        // request, so only three POSTs go out; the second import of 1 gets the duplicate answer.
        assertEquals(listOf(R.string.contactImportOk, R.string.contactImportOk, R.string.lastNameRequired, R.string.duplicatesDetected)
            .map { app.getString(it) }, listOf(1L, 3L, 2L, 1L).map { import(it) })
        val sent = List(server.requestCount) { server.takeRequest() }.filter { it.method == "POST" }
        // Each create goes to the contact sobject path with the user's bearer token.
        assertEquals(List(3) { "/services/data/v55.0/sobjects/contact/" to "Bearer tok" }, sent.map { it.path to it.getHeader("Authorization") })
        // Contact 3 has no email or phone rows, so its body holds only the names.
        assertEquals(listOf(mapOf("FirstName" to "Ada", "LastName" to "Lovelace", "Email" to "ada@example.com", "Phone" to "+1 555 0100"),
            mapOf("FirstName" to "Grace", "LastName" to "Hopper")), sent.take(2).map { jacksonObjectMapper().readValue<Map<String, String>>(it.body.readUtf8()) })
    }

    @Test
    fun rejectedPicksSendNothing() {
        // A null result and an intent without data both count as an invalid selection.
        assertEquals(InvalidContactSelection, pick(null))
        assertEquals(InvalidContactSelection, pick(Intent()))
        assertEquals(NoLastName, pick(picked(2)))
        ShadowSettings.setAirplaneMode(true)
        // In airplane mode a valid contact gives IsOffline; none of these picks reach the server.
        assertEquals(IsOffline, pick(picked(1)))
        assertEquals(0, server.requestCount)
    }

    @Test
    fun serverErrorsAreReported() {
        // Served in order: the duplicate code maps to DuplicateContact, the other code to
        // NetworkError with its message and code.
        answer(400, """[{"message":"Use one of these records?","errorCode":"DUPLICATES_DETECTED","fields":[]}]""")
        answer(400, """[{"message":"No such column","errorCode":"INVALID_FIELD","fields":[]}]""")
        assertEquals(DuplicateContact, pick(picked(1)))
        assertEquals(NetworkError("No such column", "INVALID_FIELD"), pick(picked(1)))
    }
}
