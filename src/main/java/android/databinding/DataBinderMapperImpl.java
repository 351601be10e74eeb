/*
 * Its constructor adds the app package's mapper, so the merged mapper can answer binding lookups
 * for the app's layouts.
 */
package android.databinding;

/**
 * Written by the data binding compiler into every app: DataBindingUtil finds the app's mapper here.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.renvefen.user.DataBinderMapperImpl());
    }
}
