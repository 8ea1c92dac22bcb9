// Stand-in for the AIPC marker of classes that are sent by value, not proxied.
package lib.ipc.core.annotation.type;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ProxyIgnoreClass {
}
