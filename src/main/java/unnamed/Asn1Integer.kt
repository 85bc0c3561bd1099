/*
 * Wraps an INTEGER's value as an arbitrary-size signed BigInteger.
 */
package unnamed

import java.math.BigInteger

data class Asn1Integer(val value: BigInteger)
