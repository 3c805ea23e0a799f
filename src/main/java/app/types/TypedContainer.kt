/*
 * Declares an empty generic interface; its type parameter Q appears in no member and only marks
 * implementing types.
 */
package app.types

interface TypedContainer<Q>
