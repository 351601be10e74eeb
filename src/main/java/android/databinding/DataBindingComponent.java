package android.databinding;

/**
 * Written by the data binding compiler into every app; this app's layouts use no binding adapters.
 */
public interface DataBindingComponent {
}
