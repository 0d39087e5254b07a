// Stand-in for Android-PickerView's com.bigkoo.pickerview.model.IPickerViewData (no registry
// serves the library): an option that names itself in the picker. Options that do not implement
// it are shown by toString().
package com.bigkoo.pickerview.model;

public interface IPickerViewData {

    String getPickerViewText();
}
