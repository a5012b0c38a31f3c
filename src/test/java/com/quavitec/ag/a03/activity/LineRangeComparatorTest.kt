/*
 * Sorts four line labels with LineRangeComparator: 1-9 sums to 10, 30 stands alone, 15-50 sums to
 * 65, and 242 comes last.
 */
package com.quavitec.ag.a03.activity

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LineRangeComparatorTest {

    @Test
    fun rangesSortBySumOfBoundsAndSingleLinesByNumber() {
        val labels = mutableListOf("242线", "15-50线", "1-9线", "30线")
        labels.sortWith(LineRangeComparator())
        assertEquals(listOf("1-9线", "30线", "15-50线", "242线"), labels)
    }
}
