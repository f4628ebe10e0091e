package androidx.databinding;

/**
 * The component that bindings receive (the Android Gradle plugin would generate it): this app declares no
 * binding adapters that need an instance, so it has no members.
 */
public interface DataBindingComponent {
}
