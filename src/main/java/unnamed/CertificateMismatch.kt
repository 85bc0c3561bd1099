/*
 * Exception for a peer certificate that differs from the one expected.
 */
package unnamed

class CertificateMismatch : Exception("The peer's certificate does not match the expected one")
