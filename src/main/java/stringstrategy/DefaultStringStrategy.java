/*
 * Accepts every string, but apply always returns false and changes nothing.
 */
package stringstrategy;

public class DefaultStringStrategy implements StringStrategy {
    @Override
    public boolean accepts(String object) {
        return true;
    }

    @Override
    public boolean apply(String object) {
        return false;
    }
}
