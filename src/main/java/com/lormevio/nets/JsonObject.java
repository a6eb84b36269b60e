package com.lormevio.nets;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks a model that is filled from the server's JSON.
 */
@Target(ElementType.TYPE)
public @interface JsonObject {
}
