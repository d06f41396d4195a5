package app.ads2;

/**
 * Applies dependency injection to a {@link TopicTeaserListFragment}.
 */
public interface TopicTeaserListFragmentInjector {
    /**
     * Implemented by the generated component that InjectableFragment casts generatedComponent()
     * to.
     */
    public void inject(TopicTeaserListFragment fragment);
}
