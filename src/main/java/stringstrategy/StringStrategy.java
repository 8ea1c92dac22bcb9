/*
 * A Filter whose accepts and apply both take a String.
 */
package stringstrategy;

import video.parse.Filter;

public interface StringStrategy extends Filter<String, String> {
}
