package author;

import author.bio.AuthorsFollowDialog;

/** Fills an authors follow dialog's fields; implemented by the fragment component. */
public interface AuthorListFragmentInjector {
    void injectAuthorsFollowDialog(AuthorsFollowDialog dialog);
}
