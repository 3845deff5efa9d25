/*
 * Builds the contact's share and copy controls. ContactShareButton puts a ShareAction, built from
 * the context, title and alias, behind an icon button. ContactActionsComposable stacks a heading,
 * then a tappable bordered box for each non-null value that copies it through CopyAction, then a
 * note when no title is known. Each action object is held with remember keyed on its inputs, so
 * recomposition reuses it and a changed input builds a new one.
 */
package app.contacts

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.actions.ShareAction
import app.theme.HermesTheme
import st.silentmode.hermes.R

@Composable
internal fun ContactShareButton(
    context: Context,
    title: String?,
    aliasBns: String?,
) {
    // Keyed on all three inputs: the same ShareAction instance serves every recomposition until
    // context, title or aliasBns changes, when a new one is built with the new values.
    val shareAction = remember(context, title, aliasBns) {
        ShareAction(context = context, title = title, aliasBns = aliasBns)
    }
    // The action is passed directly as onClick, so a ShareAction must itself be callable with no
    // arguments.
    IconButton(onClick = shareAction) {
        Icon(Icons.Outlined.Share, contentDescription = null)
    }
}

@Composable
internal fun ContactActionsComposable(
    context: Context,
    title: String?,
    aliasBns: String?,
) {
    // Keeps a 10 dp gap between whichever children appear, so optional blocks that are skipped
    // leave no empty space.
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Text(
            text = stringResource(R.string.contact_share_action),
            color = HermesTheme.mut,
            fontSize = 13.sp,
        )
        // The title block and the alias block are independent of each other: either, both or
        // neither may appear.
        if (title != null) {
            Text(
                text = stringResource(R.string.contact_address_book_name),
                color = HermesTheme.mut,
                fontSize = 11.sp,
                fontWeight = FontWeight.SemiBold,
            )
            // Copies the same title shown in the box below, and is rebuilt only when context or
            // title changes.
            val copyTitle = remember(context, title) { CopyAction(context, title) }
            Surface(
                modifier = Modifier.fillMaxWidth().clickable(onClick = copyTitle),
                shape = RoundedCornerShape(8.dp),
                color = HermesTheme.background,
                border = BorderStroke(1.dp, HermesTheme.panel),
            ) {
                Text(
                    text = title,
                    color = HermesTheme.ink,
                    fontWeight = FontWeight.SemiBold,
                    modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
                )
            }
        }
        if (aliasBns != null) {
            Text(
                text = stringResource(R.string.contact_bns_alias),
                color = HermesTheme.mut,
                fontSize = 11.sp,
                fontWeight = FontWeight.SemiBold,
            )
            // Same pattern as the title box: copies aliasBns, rebuilt only when context or
            // aliasBns changes.
            val copyAlias = remember(context, aliasBns) { CopyAction(context, aliasBns) }
            Surface(
                modifier = Modifier.fillMaxWidth().clickable(onClick = copyAlias),
                shape = RoundedCornerShape(8.dp),
                color = HermesTheme.background,
                border = BorderStroke(1.dp, HermesTheme.panel),
            ) {
                Text(
                    text = aliasBns,
                    color = HermesTheme.ink,
                    fontWeight = FontWeight.SemiBold,
                    modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
                )
            }
        }
        // Checks title alone, not aliasBns. With title null and aliasBns set, the alias box and
        // this note both appear. With both null, only the heading and this note remain.
        if (title == null) {
            Text(
                text = stringResource(R.string.contact_ndrop_unknown),
                color = HermesTheme.mut,
                fontSize = 11.sp,
            )
        }
    }
}
