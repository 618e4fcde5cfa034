package com.sysatec.wallpaper.util;

import java.security.GeneralSecurityException;

/**
 * The app's values in Constants are kept encrypted, and by the owner's rule this build holds no
 * decoder for them: decrypt always refuses.
 */
public class AESCrypt {

    public static String decrypt(String password, String base64EncodedCipherText) throws GeneralSecurityException {
        throw new GeneralSecurityException("No decoder in this build");
    }
}
