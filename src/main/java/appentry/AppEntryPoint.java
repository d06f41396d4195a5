package appentry;

/** Marks the application component as an entry point of the app's own code. */
public interface AppEntryPoint {
}
