package android.databinding;

/**
 * Written by hand in the form the data-binding compiler generates per app (the compiler needs the
 * Android Gradle plugin, which this build does not use). The app declares no instance binding
 * adapters, so the component has no getters.
 */
public interface DataBindingComponent {
}
