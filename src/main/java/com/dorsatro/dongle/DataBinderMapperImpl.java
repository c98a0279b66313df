package com.dorsatro.dongle;

import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.List;

import unnamed.ao;

/**
 * Supplies the single library mapper as its only collaborator.
 */
public class DataBinderMapperImpl extends ao {

    public static final SparseIntArray emptyMapping = new SparseIntArray(0);

    
    @Override
    public List<ao> a() {
        // Capacity is 1 because exactly one mapper is returned.
        List<ao> result = new ArrayList<ao>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
}
