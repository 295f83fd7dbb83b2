/*
 * Reports a dependency cycle, keeping the component path as a field and printing it in the
 * message.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

public class DependencyCycleException extends DependencyException {
    public final List<Component<?>> dependencyPath;

    public DependencyCycleException(List<Component<?>> list) {
        super("Dependency cycle detected: " + Arrays.toString(list.toArray()));
        this.dependencyPath = list;
    }
}
