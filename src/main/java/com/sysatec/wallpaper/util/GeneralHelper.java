/*
 * Builds Google Drive query and download strings from ids.
 */
package com.sysatec.wallpaper.util;

import java.security.GeneralSecurityException;

public class GeneralHelper {



    public static String getQueryGoogleDriveFolder(String id){
        // %27 encodes a single quote and + a space, so id abc gives %27abc%27+in+parents.
        return "%27"+id+"%27+in+parents";
    }

    public static String getGoogleDriveDownloadUrl(String id){
        String url=null;
        try {
            // Only the last decrypted value is used; the other results are discarded
            AESCrypt.decrypt("com.indodev.wallpaper.util.AESCrypt.decrypt(r0, r2)", Constants.ID_FOLDER);
            AESCrypt.decrypt("com.indodev.wallpaper.util.AESCrypt.decrypt(r0, r2)", Constants.API_KEY);
            AESCrypt.decrypt("com.indodev.wallpaper.util.AESCrypt.decrypt(r0, r2)", Constants.BASE_URL);
            url = AESCrypt.decrypt("com.indodev.wallpaper.util.AESCrypt.decrypt(r0, r2)", Constants.BASE_URL_APLIKASI);
        } catch (GeneralSecurityException e) {
        }
        // If decryption throws, the exception is swallowed and url stays null. Java concatenation
        // then yields a string that starts with null.
        url += "uc?id="+id+"&export=download";
        return url;
    }


}
