// Stands in for xUtils 2's @Unique (com.lidroid.xutils.db.annotation.Unique): the column gets its own
// UNIQUE constraint, so SQLite rejects a row that repeats its value.
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Unique {
}
