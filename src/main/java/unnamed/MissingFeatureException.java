/*
 * Checked exception whose message, passed through Messages.format, says the client lacks the
 * required StreamData feature.
 */
package unnamed;

public final class MissingFeatureException extends Exception {
    public MissingFeatureException() {
        super(Messages.format("\n     The client is missing the required feature '" + "StreamData"
                + "'.\n     Make sure you're using the latest version of AudioRelay\n    ", ""));
    }
}
