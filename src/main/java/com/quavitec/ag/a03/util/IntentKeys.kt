package com.quavitec.ag.a03.util

/** Names of intent extras and fragment arguments shared between screens. */
object IntentKeys {
    /** The bank-card count / type handed from CardManager to AddBankCard and its fragments. */
    const val typeKey = "type"

    object GiftKeys {
        /** Login name of the friend whose gifts ReceiveGiftsActivity shows. */
        const val GIFS_ACCOUNT = "gifts_account"
        const val REGISTER_ACCOUNT_NAME = "register_account_name"
        const val REGISTER_MOBILE_NO = "register_mobile_no"
        /** Int extra ActivityNavigator.startBrowser hands to the browser. */
        const val EXTRA_KEY = "extra_key"

        /** Login name handed to the main screen after registration. */
        @JvmStatic
        fun getLoginNameKey(): String = "loginName"
    }
}
