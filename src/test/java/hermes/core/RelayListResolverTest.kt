/*
 * Checks that RelayListResolver.resolve returns the given defaults when no "relays-list" is saved.
 * Otherwise it returns the saved list split on newlines, trimmed, with the empty trailing line
 * dropped.
 */
package hermes.core

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RelayListResolverTest {
    @Test
    fun readsTheListRelaySettingsSavesElseTheDefaults() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val defaults = listOf("wss://default.example")
        assertEquals(defaults, RelayListResolver.resolve(context, defaults))
        context.getSharedPreferences("hermes.settings", Context.MODE_PRIVATE).edit()
            .putString("relays-list", "ws://127.0.0.1:7000\n ws://127.0.0.1:7001 \n").commit()
        assertEquals(listOf("ws://127.0.0.1:7000", "ws://127.0.0.1:7001"), RelayListResolver.resolve(context, defaults))
    }
}
