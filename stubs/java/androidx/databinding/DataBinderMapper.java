// Stand-in for androidx.databinding.DataBinderMapper (the data binding runtime, which no registry
// serves): maps a layout to the binding class written for it. The app supplies the one
// implementation as androidx.databinding.DataBinderMapperImpl, which DataBindingUtil loads.
package androidx.databinding;

import android.view.View;

public abstract class DataBinderMapper {

    /**
     * Creates the binding of layoutId over its inflated root view, or null when the layout has no
     * binding.
     */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
            int layoutId);

    /**
     * Returns the layout id for a root tag such as "layout/dialog_tips_0", or 0 when unknown.
     */
    public abstract int getLayoutId(String tag);
}
