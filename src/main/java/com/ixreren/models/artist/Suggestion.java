/*
 * Declares an empty type with no fields or behaviour of its own.
 */
package com.ixreren.models.artist;

public class Suggestion {

}
