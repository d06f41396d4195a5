package author;

import author.bio.AuthorBioDialog;

/** Fills an author bio dialog's fields; implemented by the fragment component. */
public interface AuthorFragmentInjector {
    void injectAuthorBioDialog(AuthorBioDialog dialog);
}
