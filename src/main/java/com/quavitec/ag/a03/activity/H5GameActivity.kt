package com.quavitec.ag.a03.activity

import com.quavitec.ag.a03.hybride.BrowserActivity

/**
 * A game's web page (the URL of an inGame answer, extra param_url). Callers start it with the
 * action bar hidden (show_action_bar false), full_screen true and mode 0.
 */
class H5GameActivity : BrowserActivity()
