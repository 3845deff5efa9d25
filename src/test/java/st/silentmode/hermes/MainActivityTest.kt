/*
 * Starts MainActivity with no identity and walks the splash's four buttons, checking each opened
 * route by its text and going back after each.
 */
package st.silentmode.hermes

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class MainActivityTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Sends back through the activity's dispatcher, so the navigation's own back handling returns
     * to the splash.
     */
    private fun back() = rule.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }

    /** No identity on the device: splash shows the sign-in choice, and each button opens its route. */
    @Test
    fun signInChoiceOpensEachRoute() {
        rule.onNodeWithText("Import a key or recovery words").assertExists()

        // onNodeWithText needs a single match, so the splash has one "Sign in" node before the
        // route adds its title and button.
        rule.onNodeWithText("Sign in").performClick()
        // id-signin: title and submit button
        rule.onAllNodesWithText("Sign in").assertCountEquals(2)
        back()

        rule.onNodeWithText("Create account").performClick()
        // id-signup: title and submit button
        rule.onAllNodesWithText("Create account").assertCountEquals(2)
        back()

        rule.onNodeWithText("Create a new identity").performClick()
        rule.onNodeWithText("Create identity").assertExists()
        back()

        rule.onNodeWithText("Import a key or recovery words").performClick()
        rule.onNodeWithText("Paste your nsec key, or your recovery words.").assertExists()
        back()
        // Finding the splash text again shows the last back returned to it.
        rule.onNodeWithText("Import a key or recovery words").assertExists()
    }
}
