/*
 * Declares a data-binding mapper subclass whose only member is an empty, zero-capacity key table.
 */
package com.valvonex.skynet.statistics;

import android.databinding.DataBinderMapper;
import android.util.SparseIntArray;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final SparseIntArray emptyKeys = new SparseIntArray(0);
}
