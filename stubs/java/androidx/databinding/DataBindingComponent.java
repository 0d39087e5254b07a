// Stand-in for androidx.databinding.DataBindingComponent (the data binding runtime, which no
// registry serves): the per-app holder of binding adapters. The app declares none, so it is empty.
package androidx.databinding;

public interface DataBindingComponent {
}
