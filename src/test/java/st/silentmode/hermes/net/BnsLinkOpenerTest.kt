package st.silentmode.hermes.net

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class BnsLinkOpenerTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    private fun opened(link: String): String? {
        BnsLinkOpener.open(context, link)
        return shadowOf(context as Application).nextStartedActivity?.dataString
    }

    /** Without the BNS browser a BNS name goes to the gateway with its path; other links and other TLDs go out as given. */
    @Test
    fun bnsNamesGoToTheGatewayAndOtherLinksAsGiven() {
        assertEquals("https://bns-gateway.example/bns/shop.bch/a?b=1", opened("HTTPS://Shop.BCH/a?b=1"))
        assertEquals("https://bns-gateway.example/bns/name.x", opened("bns://name.x"))
        assertEquals("https://bns-gateway.example/bns/name.x", opened("BNS://Name.x"))
        assertEquals("https://example.org/p", opened("https://example.org/p"))
        assertEquals("bns://name.com", opened("bns://name.com"))
    }
}
