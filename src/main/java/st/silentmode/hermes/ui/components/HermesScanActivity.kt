package st.silentmode.hermes.ui.components

import com.journeyapps.barcodescanner.CaptureActivity

/** The app's QR scanner: zxing's capture screen, returning the code's text as `SCAN_RESULT`. */
class HermesScanActivity : CaptureActivity()
