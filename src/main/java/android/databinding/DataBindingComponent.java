package android.databinding;

/**
 * The component handed to the bindings. None of the layouts use an instance binding adapter, so
 * it declares no getters.
 */
public interface DataBindingComponent {
}
