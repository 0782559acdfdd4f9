// Stand-in for NELivePlayer's com.netease.neliveplayer.annotations.CalledByNative: marks a method the
// engine calls back (here the Java engine NEPlayerEngine).
package com.netease.neliveplayer.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface CalledByNative {
}
