/*
 * Shares one static mutable counter, sequence, which starts at zero, plus a singleton instance.
 */
package h.a.layout;

public final class IdGenerator {
    public static long sequence;
    public static final IdGenerator INSTANCE = new IdGenerator();
}
