package androidx.databinding;

/**
 * Generated in a real build under this exact name, which DataBindingUtil loads: the app's mapper
 * (which brings in the library's and the base adapters') as one.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.melnerio.app.DataBinderMapperImpl());
    }
}
