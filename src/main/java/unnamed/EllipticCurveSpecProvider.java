/*
 * Supplies fixed prime-field elliptic curve parameters to Bouncy Castle's X9ECParametersHolder,
 * which invokes these overrides on demand. createCurve builds the curve from hex constants for
 * modulus, coefficients a and b, and group order, with cofactor four; createParameters adds a base
 * point on that curve.
 */
package unnamed;

import java.math.BigInteger;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.asn1.x9.X9ECParametersHolder;
import org.bouncycastle.asn1.x9.X9ECPoint;
import org.bouncycastle.math.ec.ECConstants;
import org.bouncycastle.math.ec.ECCurve;
import org.bouncycastle.util.encoders.Hex;

public final class EllipticCurveSpecProvider extends X9ECParametersHolder {
    @Override
    public final ECCurve createCurve() {
        // Signum 1 makes each hex byte string read as a non-negative magnitude, whatever its top
        // bit.
        BigInteger bigInteger = new BigInteger(1, Hex.decode("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFDC7"));
        BigInteger bigInteger2 = new BigInteger(1, Hex.decode("3FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFC98CDBA46506AB004C33A9FF5147502CC8EDA9E7A769A12694623CEF47F023ED"));
        return new ECCurve.Fp(bigInteger, new BigInteger(1, Hex.decode("DC9203E514A721875485A529D2C722FB187BC8980EB866644DE41C68E143064546E861C0E2C9EDD92ADE71F46FCF50FF2AD97F951FDA9F2A2EB6546F39689BD3")), new BigInteger(1, Hex.decode("B4C4EE28CEBC6C2C8AC12952CF37F16AC7EFB6A9F69F4B57FFDA2E4F0DE5ADE038CBC2FFF719D2C18DE0284B8BFEF3B52B8CC7A5F5BF0A3C8D2319A5312557E1")), bigInteger2, ECConstants.FOUR, true);
    }

    @Override
    public final X9ECParameters createParameters() {
        ECCurve curve = getCurve();
        // The base point is made from x and y coordinates on the same curve; false requests
        // uncompressed encoding.
        X9ECPoint point = new X9ECPoint(curve.createPoint(new BigInteger(1, Hex.decode("E2E31EDFC23DE7BDEBE241CE593EF5DE2295B7A9CBAEF021D385F7074CEA043AA27272A7AE602BF2A7B9033DB9ED3610C6FB85487EAE97AAC5BC7928C1950148")), new BigInteger(1, Hex.decode("F5CE40D95B5EB899ABBCCFF5911CB8577939804D6527378B8C108C3D2090FF9BE18E2D33E3021ED2EF32D85822423B6304F726AA854BAE07D0396E9A9ADDC40F"))), false);
        // Order and cofactor are read back from the curve, so they match createCurve; no seed is
        // given.
        return new X9ECParameters(curve, point, curve.getOrder(), curve.getCofactor(), null);
    }
}
