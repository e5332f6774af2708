/*
 * Declares an empty class with no fields or methods.
 */
package ir.evbetro.counter.Models;

public class UserInfo {

}
