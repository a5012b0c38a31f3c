package com.quavitec.ag.a03.view

import android.text.method.ReplacementTransformationMethod

/**
 * Shows typed capitals as small letters: account names are lower case (the screens lower-case
 * what they send).
 */
class AutoCaseTransformation : ReplacementTransformationMethod() {

    override fun getOriginal(): CharArray = UPPER

    override fun getReplacement(): CharArray = LOWER

    companion object {
        private val UPPER = CharArray(26) { 'A' + it }
        private val LOWER = CharArray(26) { 'a' + it }
    }
}
