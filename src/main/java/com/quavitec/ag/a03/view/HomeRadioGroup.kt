package com.quavitec.ag.a03.view

import android.content.Context
import android.util.AttributeSet
import android.widget.RadioGroup

/**
 * The bottom tab bar of the main page (id activity_main_navigation_group_button); the game pages
 * hide it and slide it back in.
 */
class HomeRadioGroup @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : RadioGroup(context, attrs)
