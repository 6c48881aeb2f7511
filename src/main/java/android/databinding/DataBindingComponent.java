package android.databinding;

/**
 * What the data binding build generates: the app binds no adapters, so the component has no getters.
 */
public interface DataBindingComponent {
}
