package kit.core.support.dependency;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Names the kits that the annotated kit needs to have run first.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface KitDependencies {
    /**
     * Runtime retention keeps the annotation readable by reflection while the app runs.
     */
    Class<?>[] value();
}
