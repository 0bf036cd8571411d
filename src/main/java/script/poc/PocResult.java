/*
 * Empty type with no fields and only a no-argument constructor.
 */
package script.poc;

public class PocResult {
	public PocResult() {
	}
}
