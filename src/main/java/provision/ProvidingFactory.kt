package provision

/** A provider class: its static provide builds one [T] from the app's modules. */
interface ProvidingFactory<T>
