/*
 * Declares an empty class with no fields or methods.
 */
package script.token;

public class Token {
}
