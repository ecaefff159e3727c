/*
 * Declares an empty final class with no fields or methods.
 */
package com.lanreren.common;

public final class Placeholder {
}
