package kit.core.support.dependency;

/**
 * Work that another kit's task has to follow.
 */
public interface Dependency {
}
