package com.obnerex.community.contacts

import android.content.*
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.*
import android.provider.ContactsContract.Data
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.fasterxml.jackson.module.kotlin.readValue
import com.obnerex.community.contacts.ContactPickedResult.NotImported.*
import com.obnerex.community.dagger.CommunityLibraryInjector
import com.obnerex.community.sdk.User
import com.salesforce.androidsdk.accounts.UserAccount
import com.salesforce.androidsdk.accounts.UserAccountManager
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.*
import org.junit.*
import org.junit.Assert.assertEquals
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowSettings

/** The device's contacts provider as far as the app reads it: Data rows, kept in memory. */
class DataRowsProvider : ContentProvider() {
    private val db = SQLiteDatabase.create(null).apply { execSQL("create table d(contact_id integer, mimetype, data1, data2, data3)") }
    override fun onCreate() = true
    override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = db.query("d", p, s, a, null, null, o)
    override fun insert(u: Uri, v: ContentValues?) = u.also { db.insert("d", null, v) }
    override fun getType(u: Uri) = null
    override fun update(u: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    override fun delete(u: Uri, s: String?, a: Array<String>?) = 0
}

@RunWith(RobolectricTestRunner::class)
class ContactsFetcherManagerTest {
    private val server = MockWebServer()
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        Robolectric.setupContentProvider(DataRowsProvider::class.java, ContactsContract.AUTHORITY)
        add(1, StructuredName.CONTENT_ITEM_TYPE, StructuredName.GIVEN_NAME to "Ada", StructuredName.FAMILY_NAME to "Lovelace")
        add(1, Email.CONTENT_ITEM_TYPE, Email.ADDRESS to "ada@example.com")
        add(1, Phone.CONTENT_ITEM_TYPE, Phone.NUMBER to "+1 555 0100")
        add(2, StructuredName.CONTENT_ITEM_TYPE, StructuredName.GIVEN_NAME to "Cher")
        UserAccountManager.getInstance().currentUser = UserAccount("tok", "http://127.0.0.1:${server.port}", null)
    }

    @After
    fun tearDown() = server.shutdown()

    private fun add(id: Int, type: String, vararg v: Pair<String, String>) {
        app.contentResolver.insert(Data.CONTENT_URI, ContentValues().apply {
            put(Data.CONTACT_ID, id); put(Data.MIMETYPE, type); v.forEach { put(it.first, it.second) }
        })
    }

    private fun pick(data: Intent?) = runBlocking {
        val user = CommunityLibraryInjector.component.userManager.user as User.LoggedIn
        ContactsFetcherManager(app, user).onContactPicked(data)
    }

    private fun picked(id: Long) = Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id))

    private fun answer(code: Int, body: String) = server.enqueue(MockResponse().setResponseCode(code).setBody(body))

    @Test
    fun importsPickedContactWithOneCreateRequest() {
        answer(201, """{"id":"003A","success":true,"errors":[]}""")
        assertEquals(ContactPickedResult.Imported("003A"), pick(picked(1)))
        val sent = server.takeRequest()
        assertEquals("POST /services/data/v55.0/sobjects/contact/ HTTP/1.1", sent.requestLine)
        assertEquals("Bearer tok", sent.getHeader("Authorization"))
        val fields = mapOf("FirstName" to "Ada", "LastName" to "Lovelace", "Email" to "ada@example.com", "Phone" to "+1 555 0100")
        assertEquals(fields, jacksonObjectMapper().readValue<Map<String, String>>(sent.body.readUtf8()))
        assertEquals(1, server.requestCount)
    }

    @Test
    fun rejectedPicksSendNothing() {
        assertEquals(InvalidContactSelection, pick(null))
        assertEquals(InvalidContactSelection, pick(Intent()))
        assertEquals(NoLastName, pick(picked(2)))
        ShadowSettings.setAirplaneMode(true)
        assertEquals(IsOffline, pick(picked(1)))
        assertEquals(0, server.requestCount)
    }

    @Test
    fun serverErrorsAreReported() {
        answer(400, """[{"message":"Use one of these records?","errorCode":"DUPLICATES_DETECTED","fields":[]}]""")
        answer(400, """[{"message":"No such column","errorCode":"INVALID_FIELD","fields":[]}]""")
        assertEquals(DuplicateContact, pick(picked(1)))
        assertEquals(NetworkError("No such column", "INVALID_FIELD"), pick(picked(1)))
    }
}
