// Stand-in for LitePal (org.litepal): the @Column field annotation, with the attributes the app's
// models use (unique, defaultValue).
package org.litepal.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    /** The column gets a UNIQUE constraint: a second row with the same value is not saved. */
    boolean unique() default false;

    /** SQL default used when the field is null at insert time ("" = none). */
    String defaultValue() default "";
}
