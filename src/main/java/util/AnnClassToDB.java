package util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Campo da salvare nel database con ClassToDB.
 * type: 0=int 1=long 2=String 5=boolean 6=testo lungo 7=percorso file 8=double
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface AnnClassToDB {

    String save() default "1";

    int type() default 2;

    String defaultValue() default "";

    boolean hideInFormEdit() default false;
}
