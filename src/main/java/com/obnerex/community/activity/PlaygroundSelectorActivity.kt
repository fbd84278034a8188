/*
 * Hosts the playground screen, which either shows an agreement page first or goes straight to a
 * form for entering a community URL and an optional login URL, then launches that community.
 * onCreate injects dependencies, picks the visible layout, and starts several coroutines on the
 * activity's MainScope that loop on button clicks. A launch click clears the errors and runs
 * validateAndLaunchCommunity. That method checks the text locally, and when a network is present
 * it tests each URL's connection. On success it stores the community, selects a matching login
 * server, logs out the user and opens CommunitiesWebviewActivity. onDestroy cancels the scope,
 * which ends every loop.
 */
package com.obnerex.community.activity

import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.webkit.WebView
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Spinner
import androidx.activity.ComponentActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.meltafen.facade.extensions.BuildTypeX
import com.obnerex.community.dagger.CommunityLibraryInjector
import com.obnerex.community.faultcheck.TestConnectionResult
import com.obnerex.community.faultcheck.testConnection
import com.obnerex.community.interfaces.Logger
import com.obnerex.community.library.R
import com.obnerex.community.marker.GlobalMarker
import com.obnerex.community.marker.GlobalMarkerScope
import com.obnerex.community.marker.MarkerScope
import com.obnerex.community.marker.mark
import com.obnerex.community.marker.setAttributes
import com.obnerex.community.playground.PlaygroundManager
import com.obnerex.community.playground.ValidCommunity
import com.obnerex.community.sdk.CommunitySDKManager
import com.obnerex.community.sdk.UserManager
import com.obnerex.community.view.awaitClick
import com.salesforce.androidsdk.config.BootConfig
import com.salesforce.androidsdk.config.LoginServerManager
import java.net.URL
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Used by the Playground Selector to launch the community. Currently the method of launching the community will log
 * out any currently logged in user.
 */
class PlaygroundSelectorActivity : ComponentActivity(), AdapterView.OnItemSelectedListener, CoroutineScope by MainScope(),
    MarkerScope<GlobalMarker> by
GlobalMarkerScope {
  /**
   * Injected fields are filled by CommunityLibraryInjector in onCreate and must not be read before
   * that call.
   */
  @Inject lateinit var bootConfig: BootConfig
  @Inject lateinit var loginServerManager: LoginServerManager
  @Inject lateinit var playgroundManager: PlaygroundManager
  @Inject lateinit var sdkManager: CommunitySDKManager
    @Inject lateinit var userManager: UserManager
    @Inject lateinit var logger: Logger
  /// JSON Decoder
  private val mapper = ObjectMapper()

  /**
   * JSON root of the bundled community list read by loadServerList; unknown keys are skipped, so
   * extra fields in the asset do not fail parsing.
   */
  @JsonIgnoreProperties(ignoreUnknown = true)
  class CommunityList(@Suppress("CanBeParameter") @JsonProperty("communities") val communities: Array<Community>)

  /**
   * One spinner entry: the label is shown, and loginHost and unauthenticatedStartPage are copied
   * into the two URL fields when it is chosen.
   */
  @JsonIgnoreProperties(ignoreUnknown = true)
  data class Community(@JsonProperty("label") val label: String, @JsonProperty("loginHost") val loginHost: String,
      @JsonProperty("unauthenticatedStartPage") val unauthenticatedStartPage: String) {
    // ArrayAdapter shows each item's toString, so this makes the spinner list labels instead of
    // data-class dumps.
    override fun toString(): String = label
  }



  // MARK: Activity Lifecycle

  override fun onCreate(savedInstanceState: Bundle?) {
    // Injection and setTheme run before super.onCreate, so the theme is in place when the window
    // is built and the lateinit fields are ready for the coroutines below.
    CommunityLibraryInjector.component.inject(this@PlaygroundSelectorActivity);setTheme(R.style.Theme_CommunityPlayground)
    super.onCreate(savedInstanceState)
    setContentView(R.layout.playground_selector_screen)
    // Both layouts start hidden until the agreement check decides which one to show.
    toggleLayoutVisibility(Layout.None)
    // Runs on the main thread through MainScope, so views can be touched directly inside this
    // block.
    launch {
      if (!playgroundManager.shouldAcceptEula()) {
        toggleLayoutVisibility(Layout.CommunitySelection)
      } else {
        toggleLayoutVisibility(Layout.Eula)
        val eula = findViewById<WebView>(R.id.playgroundEulaWebView)
        eula.loadUrl(playgroundManager.getEulaHtml().toString())
        val button = findViewById<MaterialButton>(R.id.playgroundEulaAgree)
        // Execution stays here until the agree button's click returns; the form is not shown
        // before that.
        button.awaitClick()
        // Disabling the button while acceptEula runs stops a second tap from reaching it; it is
        // re-enabled once the form is showing.
        button.isEnabled = false
        playgroundManager.acceptEula()
        mark(GlobalMarker.PlaygroundAcceptedEula)
        toggleLayoutVisibility(Layout.CommunitySelection)
        button.isEnabled = true
      }
      /**
       * Only in the ReleaseCoverage mode will the drop down be used. In any other build type then it will not show.
       */
      val spinner = findViewById<Spinner>(R.id.communitySpinner)
      // The spinner is hidden in every mode except ReleaseCoverage.
      spinner.visibility = if (playgroundManager.getMode() !is BuildTypeX.Playground.ReleaseCoverage) {
        View.GONE
      } else {
        View.VISIBLE
      }
      // Only in ReleaseCoverage is the asset parsed and the listener attached, matching the
      // spinner visibility set just above.
      if (playgroundManager.getMode() == BuildTypeX.Playground.ReleaseCoverage) {
        loadServerList()
        findViewById<Spinner>(R.id.communitySpinner).onItemSelectedListener = this@PlaygroundSelectorActivity
      }
      // Each loop repeats for the life of the scope, handling one click per pass; it ends only
      // when onDestroy cancels the scope.
      launch {
        while (true) {
          findViewById<MaterialButton>(R.id.launchCommunityButton).awaitClick()
          resetUIState()
          validateAndLaunchCommunity()
        }
      }
      launch {
        while (true) {
        findViewById<MaterialButton>(R.id.advancedOptionsToggleButton).awaitClick()
        toggleAdvancedOptions()
        }
      }
      // When the stored community is a ValidCommunity, its URL is put back into the community
      // field; otherwise the field is left as it is.
      launch { loopUrlMode(findViewById(R.id.urlInputTextLayout)) { (playgroundManager.getCommunity() as? ValidCommunity)?.communityUrl?.let { url -> findViewById<TextInputEditText>(
          R.id.urlInputEditText).setText(url.toString()) }}}
      // Restores the saved login URL and opens the advanced section so the prefilled value is
      // visible.
      launch { loopUrlMode(findViewById(R.id.loginUrlInputEditTextLayout)) { (playgroundManager.getCommunity() as? ValidCommunity)?.let { community ->
        findViewById<TextInputEditText>(R.id.loginUrlInputEditText).setText(community.loginUrl.toString())
        setAdvancedOptionsOpen()
      }}}
      launch { loopResetUIState() }
    }
  }

  override fun onDestroy() {
    // Cancelling the delegated MainScope stops the click loops, which would otherwise keep waiting
    // on views of a finished activity.
    cancel()
    super.onDestroy()
  }

  // MARK: Private

  private suspend fun toggleAdvancedOptions() = withContext(Dispatchers.Main){
      // Flips the section between VISIBLE and GONE and swaps the arrow to match; any other state,
      // such as INVISIBLE, is left unchanged.
      when (findViewById<FrameLayout>(R.id.advancedOptionsLayout).visibility){
          View.VISIBLE -> {
              findViewById<MaterialButton>(R.id.advancedOptionsToggleButton).icon = getDrawable(R.drawable.ic_keyboard_arrow_down_black_24dp)
              findViewById<FrameLayout>(R.id.advancedOptionsLayout).visibility = View.GONE
          }
          View.GONE -> {
              findViewById<MaterialButton>(R.id.advancedOptionsToggleButton).icon = getDrawable(R.drawable.ic_keyboard_arrow_up_black_24dp)
              findViewById<FrameLayout>(R.id.advancedOptionsLayout).visibility = View.VISIBLE
          }
          else -> {

          }

      }
  }
  /**
   * One-way open used when a login URL is filled in or has an error, so the user can see that
   * field.
   */
  private fun setAdvancedOptionsOpen(){
        findViewById<MaterialButton>(R.id.advancedOptionsToggleButton).icon = getDrawable(R.drawable.ic_keyboard_arrow_up_black_24dp)
        findViewById<FrameLayout>(R.id.advancedOptionsLayout).visibility = View.VISIBLE

  }
  // MARK: UI Management (simple)
    /**
     * Changes what is visible to the user based on what [state] is passed in
     */
  private fun toggleLayoutVisibility(state: Layout) {
    // Hides both layouts first, so at most one is visible afterwards and None leaves the screen
    // blank.
    findViewById<LinearLayout>(R.id.playgroundCommunitySelection).visibility = View.GONE
    findViewById<ConstraintLayout>(R.id.playgroundEula).visibility = View.GONE
    when (state) {
      Layout.None -> Unit
      Layout.CommunitySelection -> findViewById<LinearLayout>(R.id.playgroundCommunitySelection).visibility = View.VISIBLE
      Layout.Eula -> findViewById<ConstraintLayout>(R.id.playgroundEula).visibility = View.VISIBLE
    }
  }

  // MARK: UI Management (complex)

    /**
     * Check the URL's to ensure that they are valid, then if they are launch the Community web view
     */
  private suspend fun validateAndLaunchCommunity() {
    val launchButton = findViewById<MaterialButton>(R.id.launchCommunityButton)
    // The button stays disabled through every check and is re-enabled on each early return and
    // after the launch call.
    launchButton.isEnabled = false
    var valid = true

    // Start validation
    var communityUrl: URL? = null
    when (val result = getTextAsUrl(findViewById(R.id.urlInputEditText))) {
      is Validation.Ok -> {
        // The match ignores case and needs a trailing slash: a URL ending in /S/ passes, while one
        // ending in /s fails with the no-slash error.
        if (result.value.toString().endsWith("/s/", ignoreCase = true)) {
          communityUrl = result.value
        } else {
          valid = false
          findViewById<TextInputLayout>(R.id.urlInputTextLayout).error = getString(com.obnerex.community.R.string.playground_invalid_url_no_slash_s)
        }
      }
      is TextAsUrlValidation.Empty -> {
        valid = false
        findViewById<TextInputLayout>(R.id.urlInputTextLayout).error = getString(com.obnerex.community.R.string.playground_invalid_url_empty_url)
      }
      is TextAsUrlValidation.InvalidUrl -> {
        valid = false
        findViewById<TextInputLayout>(R.id.urlInputTextLayout).error = getString(com.obnerex.community.R.string.playground_invalid_url_invalid_url)
      }
    }
    // The login URL is optional; when it stays null, launchCommunity derives one from the
    // community URL.
    var loginUrl: URL? = null

    when (val loginUrlValidationResult = getTextAsUrl(findViewById(R.id.loginUrlInputEditText))) {
      is Validation.Ok -> {
        loginUrl = loginUrlValidationResult.value
      }
      is TextAsUrlValidation.Empty -> {


      }
      is TextAsUrlValidation.InvalidUrl -> {
          findViewById<TextInputLayout>(R.id.loginUrlInputEditTextLayout).error = getString(com.obnerex.community.R.string.playground_invalid_url_invalid_url)
          setAdvancedOptionsOpen()
          valid = false
      }
    }
    // Local errors stop here, so no network test runs on text that is already known to be bad.
    if (!valid) {
      launchButton.isEnabled = true
      return
    }

    // Check for network, if we have one then go to validate the URLs
    if (sdkManager.hasNetwork()) {
      // While the tests run, the community field's end icon is replaced with an animated spinner
      // about 11dp in radius, drawn in the primary color.
      findViewById<TextInputLayout>(R.id.urlInputTextLayout).let { layout ->
        val spinner = CircularProgressDrawable(this@PlaygroundSelectorActivity).apply {
          centerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 11f, resources.displayMetrics)
          strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, resources.displayMetrics)
          setColorSchemeColors(ContextCompat.getColor(this@PlaygroundSelectorActivity, R.color.facadePrimary))
          start()
        }

        layout.endIconDrawable = spinner
      }
      // Each URL is tested in turn; setValidationText returns true on failure and has already
      // written the error into its layout.
      if (communityUrl != null) {
        if (findViewById<TextInputLayout>(R.id.urlInputTextLayout).setValidationText(communityUrl)) {
          valid = false
        }
      }

      // A failed login URL test also opens the advanced section so its error is shown.
      if (loginUrl != null) {
        if (findViewById<TextInputLayout>(R.id.loginUrlInputEditTextLayout).setValidationText(loginUrl)) {
          valid = false
          setAdvancedOptionsOpen()
        }
      }
      //Switch back to standard
        findViewById<TextInputLayout>(R.id.urlInputTextLayout).endIconMode = TextInputLayout.END_ICON_CLEAR_TEXT

    }

    // Without a network the tests are skipped and only the local checks decide.
    if (!valid) {
      launchButton.isEnabled = true
      return
    }

    // communityUrl is non-null here, because valid can only still be true when the community field
    // passed the /s/ check.
    mark(GlobalMarker.PlaygroundUrlEntered) { setAttributes("url" to communityUrl.toString()) }
    launchCommunity(communityUrl!!, loginUrl)
    findViewById<MaterialButton>(R.id.launchCommunityButton).isEnabled = true
  }

  /**
   * Sets the validation text of this [TextInputLayout] based on testing the connection to the [url] passed in.
   *
   * @param[url] The [URL] that we're validating
   * @return [Boolean] that represents if there was a failure or not, meaning that true == failure and false == success
   */
  private suspend fun TextInputLayout.setValidationText(url: URL): Boolean {
    // Maps each connection result to an error on this layout; only Success leaves the error
    // untouched and returns false.
    when (val result = testConnection(url)) {
      TestConnectionResult.Success -> return false
      is TestConnectionResult.HttpError -> error = getString(com.obnerex.community.R.string.community_request_failed_error_code, result.code.toString())
      TestConnectionResult.UnknownHost, is TestConnectionResult.NotConnectable -> error = getString(com.obnerex.community.R.string.community_request_failed_error)
      TestConnectionResult.CertificateChainIncomplete -> error = getString(com.obnerex.community.R.string.playground_validation_error_cert_chain)
      TestConnectionResult.CertificateInvalid -> error = getString(com.obnerex.community.R.string.playground_validation_error_cert_invalid)
    }
    // Reached by every non-success branch, so any error text set above is reported as a failure.
    return true
  }


    /**
     * Loads the list of available communities from the app assets into the [Spinner]
     */
  private fun loadServerList() {
    // Reads the bundled asset on the calling thread; a missing file or malformed JSON throws out
    // of onCreate's coroutine.
    val list = mapper.readValue(assets.open("playgroundcommunities.json"), CommunityList::class.java)
    val spinner = findViewById<Spinner>(R.id.communitySpinner)
    spinner.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, list.communities)
  }

    /**
     * Launches the Community that was selected after toggling some configuration related items
     */
  private suspend fun launchCommunity(communityUrl: URL, loginUrl: URL?) {
    // Example: a community URL ending in host/s/, with a start page of s/, gives a login URL
    // ending in host/; if the suffix does not match, the URL is kept whole.
    val determinedLoginUrl = loginUrl ?: URL(communityUrl.toString().removeSuffix(bootConfig.startPage))
    playgroundManager.setCommunity(communityUrl, determinedLoginUrl, "Playground Community")

    // Resets the server list before choosing the playground server, so the selection starts from a
    // fresh list.
    loginServerManager.reset()
    loginServerManager.selectedLoginServer = LoginServerManager.LoginServer("Playground Community", determinedLoginUrl.toString(), true)

    // get() waits for the logout to finish before the web view starts and this activity is
    // finished.
    userManager.logout(null, false).get()
    startActivity(Intent(applicationContext, CommunitiesWebviewActivity::class.java))
    finish()
  }

  /**
   * Clears both fields' errors and restores the required hint before each new validation pass.
   */
  internal suspend fun resetUIState() = withContext(Dispatchers.Main) {
    findViewById<TextInputLayout>(R.id.urlInputTextLayout).error = ""
    findViewById<TextInputLayout>(R.id.urlInputTextLayout).helperText = "*Required"
    findViewById<TextInputLayout>(R.id.loginUrlInputEditTextLayout).error = ""
  }

  /**
   * Used when clicking on a list item in the Spinner, it sets the URL fields to those of the corresponding Community
   */
  override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, pos: Int, id: Long) {
    // The cast assumes the adapter holds Community items, which loadServerList sets up; the two
    // URL fields are overwritten with the chosen entry's values.
    val community = adapterView?.getItemAtPosition(pos) as Community
    findViewById<TextInputEditText>(R.id.loginUrlInputEditText).setText(community.loginHost)
    findViewById<TextInputEditText>(R.id.urlInputEditText).setText(community.unauthenticatedStartPage)
  }

  override fun onNothingSelected(parent: AdapterView<*>?) {
    TODO("not implemented")
  }
}
