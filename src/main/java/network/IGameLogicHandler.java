/*
 * Declares no members, so implementing it adds no methods to provide.
 */
package network;

public interface IGameLogicHandler {
}
