/*
 * Checks that a privacy choice and a push mode picked on the settings screens are still selected
 * after MainActivity is launched again. Each launch starts a new activity, shows one settings
 * route and closes the activity when its block ends. The only thing that carries over from one
 * launch to the next is whatever the app stores. The two checks must therefore follow the two
 * clicks, and each check runs in a launch of its own.
 */
package app.bns

import androidx.activity.compose.setContent
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import st.silentmode.hermes.MainActivity

/** Settings chosen in one launch of MainActivity are shown again in the next. */
@RunWith(AndroidJUnit4::class)
class SettingsRestartTest {
    /**
     * An empty rule, because the test starts each activity itself through ActivityScenario and the
     * rule only reaches whichever composition is showing.
     */
    @get:Rule
    val rule = createEmptyComposeRule()

    /** Launches MainActivity and shows [route] of the app's navigation graph in it. */
    private fun launch(route: String): ActivityScenario<MainActivity> = ActivityScenario.launch(MainActivity::class.java).onActivity {
        it.setContent {
            val nav = rememberNavController()
            // The graph is built by invoking the CallbackHandler result on the NavHost builder, so
            // every app route exists and the start destination alone picks the screen.
            NavHost(nav, startDestination = route) { CallbackHandler(6, nav, { r: String -> nav.navigate(r) })(this) }
        }
    }

    /**
     * Matches the selectable control whose parent holds the row text, so the assertion checks the
     * radio button beside the label and not the label itself.
     */
    private fun selected(rowText: String) = rule.onNode(isSelectable() and hasParent(hasText(rowText)))

    @Test
    fun privacyChoiceAndPushModeSurviveRestart() {
        val lastSeenNobody = "Nobody sees when you were last online."
        val primary = "Push delivers messages; the periodic check is the backup."
        // `use` closes each scenario before the next one starts, so a choice kept only in memory
        // would not reach the second pair of launches.
        launch("settings/privacy").use { rule.onNodeWithText(lastSeenNobody).performScrollTo().performClick() }
        launch("settings/push").use { rule.onNodeWithText(primary).performClick() }

        // A fresh activity with no saved instance state, so a selected row here must come from
        // stored settings.
        launch("settings/privacy").use { selected(lastSeenNobody).performScrollTo().assertIsSelected() }
        launch("settings/push").use { selected(primary).assertIsSelected() }
    }
}
