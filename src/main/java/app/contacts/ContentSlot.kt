package app.contacts

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.hermes.R
import app.theme.HermesTheme

/** Содержимое TextButton: подпись из строкового ресурса. */
fun ContentSlot(labelRes: Int): @Composable RowScope.() -> Unit = {
    Text(stringResource(labelRes), color = HermesTheme.muted)
}

/** Элемент списка со сворачиваемой секцией. */
fun collapsibleSectionItem(value: Int): @Composable LazyItemScope.() -> Unit = {
    SlotsWorkflow.CollapsibleSection(
        stringResource(R.string.contact_fingerprint), value, -1, -1, true, null, null,
    )
}
