/*
 * Declares an empty public class with no fields or methods.
 */
package rei.d.common;

public class ddd {
}
