package viewbind;

/** A hand-written view binding: typed references to the views of one layout. */
public interface BindingRoot {
}
