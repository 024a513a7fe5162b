/*
 * Builds pieces of SQL where clauses as strings: space-padded keyword constants, equality
 * placeholders joined with " and ", a between range, and is-not-null tests. getSelectSql leaves a
 * ? placeholder for each value, while getBetweenSql concatenates its range values directly into
 * the text.
 */
package com.zenlavex.homemate.util;

public class ConcatUtil {

    public static final String AND = " and ";
    public static final String OR = " or ";
    public static final String ASC = " asc ";
    public static final String DESC = " desc ";
    public static final String BETWEEN = " between ";
    public static final String ORDER_BY = " order by ";
    public static final String IS_NOT_NULL = " is not null ";

    //用于格式化where后面的条件语句。
    //String类型，例如第一个参数是orviboId，第二个参数是familyId，返回值是：zenlavexId=? and familyId=?
    public static final String PLACE_HOLDER = "%s=?";


    /**
     * 获取select查询条件
     *
     * @param params select where条件内容
     * @return select语句中格式化后的where内容
     */
    public static String getSelectSql(Object... params) {
        // Each param is a column name put in front of "=?"; for example, ("uid", "familyId") gives
        // "uid=? and familyId=?". An empty params array returns "" early, which also keeps
        // formatPrefix from being called with 0.
        String result = "";
        if (CollectionUtils.isEmpty(params)) {
            return result;
        }
        try {
            String target = formatPrefix(params.length);
            result = String.format(target, params);
        } catch (Exception e) {
            // On a formatting failure, result stays empty and "" is returned.
            MyLogger.hlog().e(e);
        }
        MyLogger.hlog().d("the select SelectSql is:" + result);
        return result;
    }


    /**
     * 组合前缀信息
     *
     * @param length 前缀数组
     * @return 生成前缀内容
     */
    private static String formatPrefix(int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(PLACE_HOLDER).append(AND);
        }
        // Every placeholder is followed by AND, so the trailing one is cut off; length must be at
        // least 1 or the substring end is negative.
        return sb.substring(0, sb.length() - AND.length());
    }


    public static String getBetweenSql(String key, Object start, Object end) {
        StringBuilder sb = new StringBuilder();
        try {
            // Values are inserted by their string form and without quotes, so ("time", 1, 5) gives
            // "time between 1 and 5".
            sb.append(key)
                    .append(BETWEEN)
                    .append(start)
                    .append(AND)
                    .append(end);
        } catch (Exception e) {
            MyLogger.hlog().e(e);
        }
        MyLogger.hlog().d("the between SelectSql is:" + sb);
        return sb.toString();
    }


    public static String notNull(String str) {
        // A single String argument selects this overload rather than the varargs one.
        str = str + IS_NOT_NULL;
        return "" + str;
    }

    /**
     * 处理 key is not null
     *
     * @param keys 需要处理多个字段的情况
     * @return 处理后的结果
     */
    public static String notNull(String... keys) {
        StringBuilder sb = new StringBuilder();
        //eg: (key is not null or value is not null)
        sb.append(" (");
        if (!CollectionUtils.isEmpty(keys)) {
            int length = keys.length;
            for (int i = 0; i < length; i++) {
                sb.append(keys[i])
                        .append(IS_NOT_NULL);
                // OR separates all keys but the last, so ("a", "b") gives " (a is not null  or b
                // is not null )", and no keys gives " ()".
                if (i != length - 1) {
                    sb.append(OR);
                }
            }
        }
        sb.append(")");
        return sb.toString();
    }
}
