/*
 * Declares no members; implementing it adds no methods or behavior.
 */
package script.impl.function.general;

public interface SysFunctionContext {

}
