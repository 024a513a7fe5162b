/*
 * Checks whether a string parses as both a java.net.URL and a URI and starts with an http:, https:
 * or file: prefix. Parse failures are logged and reported as false.
 */
package com.zenlavex.homemate.util;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

public class UrlUtils {

    private static final  String[] acceptableSchemes = {"http:", "https:", "file:"};

    private static boolean urlHasAcceptableScheme(String url) {
        boolean isHaveAcceptableScheme = false;
        if (url != null) {
            for (int i = 0; i < acceptableSchemes.length; i++) {
                if(url.startsWith(acceptableSchemes[i])){
                    return true;
                }
            }
        }
        return isHaveAcceptableScheme;
    }
    /**
     * 判断URL是否正确
     */
    public static boolean isValidUrl(String incommingString){

        boolean isValid = false;
        try{
            URL urlObj = new URL(incommingString);
            // A URISyntaxException from rebuilding the parts skips the scheme check and leaves the
            // result false.
            URI uriObj = new URI(urlObj.getProtocol(), urlObj.getHost(), urlObj.getPath(), urlObj.getQuery(), null);

            isValid = urlHasAcceptableScheme(incommingString);

        }catch(MalformedURLException m){
            m.printStackTrace();
            MyLogger.commLog().e(m);
        }catch (URISyntaxException s){
            s.printStackTrace();
            MyLogger.commLog().e(s);
        }

        return isValid;
    }
}
