package app.contacts

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

/** A plain vertical group of the rows it is given. */
@Composable
fun ComposerEmpty(content: @Composable ColumnScope.() -> Unit) = Column(content = content)
