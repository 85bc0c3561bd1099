package unnamed

import java.math.BigInteger
import org.bouncycastle.math.ec.ECPoint

/** Affine coordinates read for a curve, checked to lie on it only when the point is taken. */
class EcPointCandidate(private val curve: EcCurve, private val x: ByteArray, private val y: ByteArray) {
    /** Throws IllegalArgumentException for a point that is not on the curve. */
    fun get(): ECPoint = curve.domain.curve.validatePoint(BigInteger(1, x), BigInteger(1, y))
}
