/*
 * An empty final class with no fields or methods.
 */
package com.ixnedor.sdk.internal;

public final class Placeholder {
}
