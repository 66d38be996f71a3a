/*
 * Keeps the icon list and the current icon URL and colour in fields. onViewCreated falls back to
 * default() when no choice was set, then showChoices draws both rows. Every tap on an icon or a
 * swatch changes one field and redraws both rows from scratch, so the full and faded states and
 * the tint always follow the fields. Colours are hex text without '#' and go through
 * Color.parseColor, which throws on text it can't read.
 */
package com.belderix.mxapp.page.scene.ui.dialog

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import coil.load
import com.belderix.lib.api.scene.bean.SceneIconBean
import com.belderix.mxapp.base.utils.dp2px
import com.belderix.mxapp.base.utils.generateShape
import com.belderix.mxapp.page.scene.R

/**
 * Chooses a scene's icon and colour: the icons of the cloud's list (setIconList), drawn in the chosen colour, and
 * the colours the list comes in; the chosen ones show in full, the others faded. Confirm hands the icon's URL and
 * the colour (hex without '#') to the complete listener. default() is the list's first icon in its own colour.
 */
class SceneIconAndColorDialog : BaseDialogFragment() {

    /** An icon in a colour. */
    data class IconStyle(val imageUrl: String, val color: String)

    /**
     * Must not be empty before default() is called or the view is created without a choice,
     * because first() throws NoSuchElementException on an empty list.
     */
    private val icons = ArrayList<SceneIconBean>()
    private var imageUrl: String? = null
    private var color: String? = null
    private var completeListener: (String, String) -> Unit = { _, _ -> }

    fun setCompleteListener(listener: (imageUrl: String, color: String) -> Unit) {
        completeListener = listener
    }

    fun setIconList(list: List<SceneIconBean>) {
        icons.clear()
        icons.addAll(list)
    }

    fun getIconItemCount() = icons.size

    fun default() = IconStyle(icons.first().icon_image, icons.first().icon_color)

    /**
     * Gives the same result as default().
     */
    fun default_() = default()

    /** The icon and colour shown as chosen when the dialog opens. */
    fun setImageUrl(imageUrl: String, color: String) {
        this.imageUrl = imageUrl
        this.color = color
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_scene_icon_color, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setImageUrl sets both fields together, so this only runs when it was never called. The
        // confirm button's !! depends on this fallback.
        if (imageUrl == null || color == null) default().let { setImageUrl(it.imageUrl, it.color) }
        showChoices(view)
        view.findViewById<View>(R.id.confirm)!!.setOnClickListener {
            dismiss()
            completeListener(imageUrl!!, color!!)
        }
    }

    private fun showChoices(view: View) {
        val size = dp2px(36)
        // Cleared first because every tap calls this again; without clearing, rows would pile up.
        val iconRow = view.findViewById<LinearLayout>(R.id.icons)!!.apply { removeAllViews() }
        icons.forEach { icon ->
            iconRow.addView(ImageView(requireContext()).apply {
                load(icon.icon_image)
                // Every icon takes the chosen colour, not its own, so choosing a colour recolours
                // the whole row.
                imageTintList = ColorStateList.valueOf(Color.parseColor("#$color"))
                alpha = if (icon.icon_image == imageUrl) 1f else 0.4f
                setOnClickListener {
                    imageUrl = icon.icon_image
                    showChoices(view)
                }
            }, LinearLayout.LayoutParams(size, size).apply { marginEnd = dp2px(8) })
        }
        val colorRow = view.findViewById<LinearLayout>(R.id.colors)!!.apply { removeAllViews() }
        // One swatch per distinct colour, in first-seen order: icons coloured X, Y, X give the
        // swatches X and Y.
        icons.map { it.icon_color }.distinct().forEach { choice ->
            colorRow.addView(View(requireContext()).apply {
                background = generateShape(Color.parseColor("#$choice"), size / 2)
                alpha = if (choice == color) 1f else 0.4f
                setOnClickListener {
                    color = choice
                    showChoices(view)
                }
            }, LinearLayout.LayoutParams(size, size).apply { marginEnd = dp2px(8) })
        }
    }
}
