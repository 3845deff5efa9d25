package app.actions

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/**
 * Clips the renderer view to a rounded rect with the given corner radius.
 */
class RoundOutlineProvider(private val cornerRadius: Float) : ViewOutlineProvider()
{
    override fun getOutline(v: View, outline: Outline)
    {
        // Reads the view's size each time the outline is queried, so it follows resizes.
        outline.setRoundRect(0, 0, v.width, v.height, cornerRadius)
    }
}
