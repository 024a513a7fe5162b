/*
 * Runtime field annotation that DbUtils uses to pick the key field; its column name defaults to
 * id.
 */
package com.velravik.sdk.database.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 自增主键字段（int或long）；不标注时名为id或_id的字段为主键
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Id {
    String column() default "id";
}
