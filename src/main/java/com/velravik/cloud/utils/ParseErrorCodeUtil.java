/*
 * Loads error-code messages from asset files into one static SparseArray keyed by numeric code.
 * The first getErrorCodeMap call stores the context and creates the singleton, whose constructor
 * parses the files for the current locale. Later calls only replace the stored context and return
 * the same map without parsing again. Opening assets needs the context, so a null context on the
 * first call leaves the map without any file entries for good.
 */
package com.velravik.cloud.utils;

import android.content.Context;
import android.util.SparseArray;

import com.velravik.cloud.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;

/**
 * 解析 assets 中 error_code/ 里的错误码文件
 */
public class ParseErrorCodeUtil {
    private static Context context;
    private static ParseErrorCodeUtil instance = null;
    private static final SparseArray<String> map = new SparseArray<>();

    private static final String CODE_ERROR_CN_FILE = "error_code/error_code_apiv3_cn.md";
    private static final String CODE_ERROR_EN_FILE = "error_code/error_code_apiv3_en.md";
    private static final String CODE_ERROR_DANACLOUD_FILE = "error_code/error_code_danacloud.md";

    private ParseErrorCodeUtil() {
        differRuntimeLanguage();
    }

    private static synchronized ParseErrorCodeUtil getInstance() {
        if (instance == null) {
            instance = new ParseErrorCodeUtil();
        }
        return instance;
    }

    public static SparseArray<String> getErrorCodeMap(Context mContext) {
        context = mContext;
        getInstance();
        return map;
    }

    private void differRuntimeLanguage() {
        String language = Locale.getDefault().getLanguage();
        // Any locale whose language is Chinese takes this branch, whatever its region. The
        // danacloud file is parsed second, so its entries replace codes with the same number from
        // the first file.
        if (language.equals(Locale.CHINESE.getLanguage())) {
            parseFile(CODE_ERROR_CN_FILE, true);
            parseFile(CODE_ERROR_DANACLOUD_FILE,true);

            if (context != null) {
                map.put(NETWORK_ERROR, context.getString(R.string.network_error));
            }
        } else {
            parseFile(CODE_ERROR_EN_FILE, false);
            parseFile(CODE_ERROR_DANACLOUD_FILE,false);

            // NETWORK_ERROR is put last in both branches, so it overrides any 404 line read from
            // the files.
            map.put(NETWORK_ERROR, "Network error");
        }
    }

    private void parseFile(String fileName, boolean isCn) {
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(context.getResources().getAssets().open(fileName)));
            String temp = null;
            while ((temp = bufferedReader.readLine()) != null) {
                if (temp.trim().matches("^[0-9]{1,4}.+")) { //^[0-9]{1,4} 以0-9开头 长度在1-4直接 即错误码的长度
                    parseLine(temp, isCn);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void parseLine(String temp, boolean isCn) {
        // With three columns the third is used for both languages. With four, column 1 is used for
        // Chinese and column 3 otherwise, so "1001|a|b|c" stores "a" or "c". Other column counts
        // are skipped. split drops trailing empty fields, so "7|x|y|" counts as three. A
        // non-numeric first column throws, which ends that file's loop through parseFile's catch.
        String[] info = temp.split("\\|");
        if (info.length == 3) {
            map.put(Integer.parseInt(info[0].trim()), info[2].trim());
        } else if (info.length == 4) {
            if (isCn) {
                map.put(Integer.parseInt(info[0].trim()), info[1].trim());
            } else {
                map.put(Integer.parseInt(info[0].trim()), info[3].trim());
            }

        }
    }

    public static final String UNKNOWN_ERROR = "unknown error";
    public static final int NETWORK_ERROR = 404;
}
