// Stands in for xUtils 2's @Id (com.lidroid.xutils.db.annotation.Id): marks the field DbUtils uses as
// the table's primary key; an Integer/int/Long/long key is filled by SQLite when it is null.
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Id {
	/**
	 * Required here, unlike xUtils, where it defaults to empty and the field's name is used.
	 */
	String column();
}
