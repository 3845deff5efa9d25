package stubs

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertArrayEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import st.silentmode.hermes.identity.KeystoreVault

@RunWith(RobolectricTestRunner::class)
class KeystoreVaultTest {
    @Test
    fun sealThenUnsealThroughTheAndroidKeyStoreStandIn() {
        AndroidKeyStoreStub.install()
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val sk = ByteArray(32) { it.toByte() }
        KeystoreVault.sealSk(context, sk)
        assertArrayEquals(sk, KeystoreVault.unsealSk(context))
    }
}
