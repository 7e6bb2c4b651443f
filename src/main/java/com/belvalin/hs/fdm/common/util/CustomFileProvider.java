/*
 * Adds no behaviour to the AndroidX FileProvider; it only gives it a separate class name.
 */
package com.belvalin.hs.fdm.common.util;

public class CustomFileProvider extends androidx.core.content.FileProvider {
}
