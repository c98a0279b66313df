/*
 * Stand-in for the mapper that Data Binding generates for its own adapters library
 * (androidx.databinding:databinding-adapters), see androidx.databinding.DataBinderMapper. The
 * adapters library has no binding layouts, so it depends on no other mapper.
 */
package androidx.databinding.library.baseAdapters;

import androidx.databinding.DataBinderMapper;

public class DataBinderMapperImpl extends DataBinderMapper {
}
