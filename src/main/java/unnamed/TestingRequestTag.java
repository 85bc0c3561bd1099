/*
 * Singleton RequestTag named "testing.request" that always reports itself enabled.
 */
package unnamed;

public final class TestingRequestTag implements RequestTag {
    public static final TestingRequestTag INSTANCE;
    /**
     * Never assigned, so it keeps the default false and isEnabledByDefault always returns false.
     */
    private static boolean enabledByDefault;
    private static final boolean isEnabled;

    private static final String NAME;

    static {
        // The instance is created before NAME and isEnabled are set. Both are assigned within this
        // block, before any outside code can use the class.
        TestingRequestTag testingRequestTag = new TestingRequestTag();
        INSTANCE = testingRequestTag;
        NAME = "testing.request";
        isEnabled = true;
    }

    private TestingRequestTag() {
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public boolean isEnabled() {
        return isEnabled;
    }

    @Override
    public boolean isEnabledByDefault() {
        return enabledByDefault;
    }
}
