package app.card;

/**
 * 可复用的
 */
public interface Recyclable {
}
