/*
 * Declares one lookup returning a short value for an integer index.
 */
package zip;

public interface ShortSource {
    short getShort(int index);
}
