/*
 * Stateless singleton ScreenAction. Every instance of the class is equal to every other, and
 * hashCode is a constant to match.
 */
package unnamed;

public final class ShowPricingWebPage implements ScreenAction {
    public static final ShowPricingWebPage INSTANCE = new ShowPricingWebPage();

    @Override // java.lang.Object
    public final String toString() {
        return "ShowPricingWebPage";
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return -885693841;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        return this == obj || obj instanceof ShowPricingWebPage;
    }
}
