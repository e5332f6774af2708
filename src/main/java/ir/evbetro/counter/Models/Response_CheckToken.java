/*
 * A single-item answer whose Data is a TokenModel holding a boolean Result.
 */
package ir.evbetro.counter.Models;

public class Response_CheckToken extends _ResponseModel<TokenModel> {
}
