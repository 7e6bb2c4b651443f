/*
 * Supplies a ParamEncoder, building a new TokenDecryptor per call.
 */
package com.belvalin.hs.fdm.doctor.util;

import net.rentarex.ParamEncoder;

public class ProviderFactory {

    public static ParamEncoder createProvider() {
        return new TokenDecryptor();
    }
}
