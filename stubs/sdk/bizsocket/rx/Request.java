// Stand-in for the unserved bizsocket library (com.github.typ0520:bizsocket-rx1): marks a service
// method (see BizSocketRxSupport) with the command its request sends.
package bizsocket.rx;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Request {
    int cmd();
}
