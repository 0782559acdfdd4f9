// Stand-in for NELivePlayer's com.netease.neliveplayer.annotations.AccessedByNative: marks a field the
// engine reads or writes (here the Java engine NEPlayerEngine).
package com.netease.neliveplayer.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface AccessedByNative {
}
