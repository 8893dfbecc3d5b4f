// Stands in for xUtils 2's @Column (com.lidroid.xutils.db.annotation.Column): maps a field to a
// column of the class's SQLite table, with the column's DEFAULT value.
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
	/**
	 * Both elements are required here, unlike xUtils, where each defaults to empty and an empty
	 * column takes the field's name.
	 */
	String column();

	String defaultValue();
}
