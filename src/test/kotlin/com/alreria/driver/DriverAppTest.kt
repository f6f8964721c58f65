/*
 * Runs the whole app through MainActivity against a local DriverServer and drives it only through
 * visible text, the way a user would. The rule chain starts the server and saves its URL as the
 * api setting before the activity launches, then stops the server afterwards. see waits up to five
 * seconds for a text to appear, and tap waits for the text before clicking it. pick answers the
 * pending file picker with a bundled image. The names, amounts and messages the tests expect are
 * the ones DriverServer returns.
 */
package com.alreria.driver

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.alreria.driver.stubs.DriverServer
import java.io.File
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** The jobs, run from MainActivity against the stand-in of stubs/, set as the api URL. */
@RunWith(AndroidJUnit4::class)
class DriverAppTest {
    private val server = DriverServer()
    private val compose = createAndroidComposeRule<MainActivity>()
    private val preferences = ApplicationProvider.getApplicationContext<Context>()
        .getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    /**
     * The outer rule must run first because the activity reads the api URL when it first composes.
     * commit writes the URL synchronously before compose launches the activity.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            preferences.edit().putString(API_URL_KEY, server.start(0)).commit()
        }

        override fun after() = server.stop()
    }).around(compose)

    private fun see(text: String) = compose.waitUntil(5_000) {
        compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * index chooses among several exact matches, such as the five document Upload buttons.
     */
    private fun tap(text: String, index: Int = 0) {
        see(text)
        compose.onAllNodesWithText(text)[index].performClick()
    }

    /**
     * The node is found by any text it shows, either its label or its current content.
     */
    private fun type(field: String, text: String) = compose.onNodeWithText(field).performTextReplacement(text)

    private fun signIn(email: String = "driver@alreria.test", password: String = "drive-safe") {
        type("Email", email)
        type("Password", password)
        tap("Sign in")
    }

    private fun toggle() {
        see("Hello, Arjun Rao")
        // The online switch is the only toggleable node on the dashboard, and onNode fails if
        // there is more than one.
        compose.onNode(isToggleable()).performClick()
    }

    /** Answers the file picker with a picture. */
    private fun pick() {
        val activity = shadowOf(compose.activity)
        val intent = Intent().setData(Uri.fromFile(File("src/main/res/drawable/ksr_launcher_foreground.png")))
        // This answers the most recent activity started for a result, so it must come after the
        // tap that opened the picker.
        activity.receiveResult(activity.nextStartedActivityForResult.intent, Activity.RESULT_OK, intent)
    }

    @Test
    fun startsSignedOutReopensTheSavedSessionRefreshedAndSignsOut() {
        see("Driver sign in")
        signIn()
        toggle()
        see("ONLINE & READY")
        // Recreating the activity rebuilds the app from preferences alone, which shows that the
        // saved token and user bring back the dashboard and its refreshed rides.
        compose.activityRule.scenario.recreate()
        see("Hello, Arjun Rao")
        see("KSR-101  Meera Iyer")
        tap("Sign out")
        see("Driver sign in")
        assertNull(preferences.getString("token", null))
    }

    @Test
    fun registersADriver() {
        tap("New driver? Register")
        type("Email", "sam@alreria.test")
        // A space inside the password, and spaces around the phone, check that only the profile
        // fields are trimmed.
        type("Password", "secret 1")
        type("Full name", "Sam Roy")
        type("Phone", " 98765 ")
        tap("suv")
        tap("Register")
        see("Hello, Sam Roy")
        see("Registered. Check your email to verify your account.")
        // The saved user JSON must hold the phone without its surrounding spaces.
        assertTrue(preferences.getString("user", null)!!.contains("Sam Roy\",\"phone\":\"98765\""))
    }

    @Test
    fun signsInAfterRefusingARiderAndAWrongPasswordAndShowsTheDashboard() {
        // A rider account must be refused and must leave no token saved.
        signIn("rider@alreria.test", "ride-safe")
        see("This account is not registered as a driver.")
        assertNull(preferences.getString("token", null))
        signIn(password = "wrong")
        see("Incorrect email or password.")
        signIn()
        see("Rating: 4.8")
        listOf("Hello, Arjun Rao", "Account", "OFFLINE", "Trips: 0", "Earned: ₹0.00", "No ride requests right now.")
            .forEach { compose.onNodeWithText(it).assertExists() }
    }

    @Test
    fun goesOnlineAndOffline() {
        signIn()
        toggle()
        see("KSR-102  Kiran Das")
        toggle()
        see("You are now offline.")
        see("No ride requests right now.")
    }

    @Test
    fun acceptsARideThenArrivesStartsAndCompletesIt() {
        signIn()
        toggle()
        tap("Accept")
        see("Ride accepted.")
        tap("I have arrived")
        see("Rider notified of your arrival.")
        see("Rider's OTP")
        type("Rider's OTP", "0000")
        tap("Start trip")
        see("Invalid OTP.")
        // The OTP field is now found by the wrong code it still holds, and that code is replaced
        // with the right one.
        type("0000", "4821")
        tap("Start trip")
        see("Trip started.")
        tap("Complete trip")
        // The notice and the earnings row both show the server's fare, formatted to two decimals.
        see("Trip complete. Earned ₹680.00.")
        see("Trips: 1")
        compose.onNodeWithText("Earned: ₹680.00").assertExists()
    }

    @Test
    fun editsTheProfile() {
        signIn()
        tap("Account")
        type("Full name", "Arjun R")
        tap("Save profile")
        see("Profile updated.")
        tap("Back")
        see("Hello, Arjun R")
        // The saved user must carry the new name, so the change survives a restart.
        assertTrue(preferences.getString("user", null)!!.contains("Arjun R\""))
    }

    @Test
    fun keepsTheSwitchOffAndResendsTheVerificationEmailWhileUnverified() {
        // This account signs in with the default password but is unverified, so the online switch
        // stays disabled.
        signIn("new@alreria.test")
        see("Verify your email before going online.")
        compose.onNode(isToggleable()).assertIsNotEnabled()
        tap("Account")
        tap("Resend verification email")
        see("Verification email sent to new@alreria.test.")
    }

    @Test
    fun uploadsTheProfilePictureAndAVehicleDocument() {
        signIn()
        tap("Account")
        see("No profile picture yet.")
        tap("Upload picture")
        pick()
        see("Profile picture uploaded.")
        compose.waitUntil(5_000) { compose.onAllNodesWithContentDescription("Profile picture").fetchSemanticsNodes().isNotEmpty() }
        see("puc: missing")
        // Index 4 is the fifth Upload button, the puc row, because the rows follow the fixed
        // document order.
        tap("Upload", 4)
        pick()
        see("puc: uploaded")
        // The other documents stay missing, showing that only the chosen type was uploaded.
        compose.onNodeWithText("permit: missing").assertExists()
    }
}
