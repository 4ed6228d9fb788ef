// Stand-in for the unserved bizsocket library (com.github.typ0520:bizsocket-rx1): marks the
// parameter of a service method whose JSONObject's fields make up the request body.
package bizsocket.rx;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface QueryMap {
}
