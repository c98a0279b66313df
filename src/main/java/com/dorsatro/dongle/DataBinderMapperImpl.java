/*
 * Registers this module's data-binding mapper. It maps no layouts itself and only returns the base
 * adapters mapper as its single dependency.
 */
package com.dorsatro.dongle;

import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.List;

import androidx.databinding.DataBinderMapper;

public class DataBinderMapperImpl extends DataBinderMapper {

    public static final SparseIntArray emptyMapping = new SparseIntArray(0);

    
    @Override
    public List<DataBinderMapper> collectDependencies() {
        List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
}
