package com.quavitec.ag.a03.activity

/**
 * Each label must reduce, after removing "线", to a number or "a-b". "全部" would throw
 * NumberFormatException. Example: "1-9线" gives 10, "15-50线" gives 65, "242线" gives 242.
 */
class LineRangeComparator : Comparator<String> {
    override fun compare(o1: String, o2: String): Int {
        val lineArray1 = o1.replace("线", "").split("-")
        val firstNumber = rangeValue(lineArray1)

        val lineArray2 = o2.replace("线", "").split("-")
        val secondNumber = rangeValue(lineArray2)

        return firstNumber.compareTo(secondNumber)
    }

    // A range such as "15-50" sorts by the sum of its bounds, a single line by its number
    private fun rangeValue(lineRange: List<String>): Int {
        return if (lineRange.size > 1) {
            lineRange[0].toInt() + lineRange[1].toInt()
        } else {
            lineRange[0].toInt()
        }
    }
}
