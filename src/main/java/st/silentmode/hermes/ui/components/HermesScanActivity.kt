package st.silentmode.hermes.ui.components

import com.journeyapps.barcodescanner.CaptureActivity
import com.journeyapps.barcodescanner.ScanOptions

/** The app's QR scanner: zxing's capture screen, returning the code's text as `SCAN_RESULT`. */
class HermesScanActivity : CaptureActivity() {
    companion object {
        /** A silent, orientation-locked QR scan in this activity, showing [prompt]. */
        fun options(prompt: String): ScanOptions = ScanOptions().setDesiredBarcodeFormats(ScanOptions.QR_CODE).setPrompt(prompt)
            .setBeepEnabled(false).setOrientationLocked(true).setCaptureActivity(HermesScanActivity::class.java)
    }
}
